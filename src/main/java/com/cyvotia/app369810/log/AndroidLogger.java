/*
 * Backs the abstract logger with android.util.Log, mapping debug, info, warn and error to Log.d,
 * Log.i, Log.w and Log.e. The variants that take a cause pass the throwable on, so its stack trace
 * is logged too.
 */
package com.cyvotia.app369810.log;

import android.util.Log;

/**
 * Sends every message to the Android log under the tag "CyvoTia", dropping messages below the
 * current level.
 */
public final class AndroidLogger extends Logger {
  // Levels: 1 debug, 2 info, 3 warn, 4 error.
  private int level = 1;
  
  public AndroidLogger() {
  }
  
  @Override
  public final boolean isDebugEnabled() {
    // Debug output is on only at level 1, the same threshold that debug checks.
    return level <= 1;
  }
  
  @Override
  public final void debug(final String msg) {
    if (level <= 1) {
      Log.d("CyvoTia", msg);
    }
  }

  @Override
  public final void error(final String msg) {
    if (level <= 4) {
      Log.e("CyvoTia", msg);
    }
  }

  @Override
  public final void errorWithCause(final String msg, final Throwable cause) {
    if (level <= 4) {
      Log.e("CyvoTia", msg, cause);
    }
  }

  @Override
  public final void info(final String msg) {
    if (level <= 2) {
      Log.i("CyvoTia", msg);
    }
  }

  @Override
  public final void warn(final String msg) {
    if (level <= 3) {
      Log.w("CyvoTia", msg);
    }
  }

  @Override
  public final void warnWithCause(final String msg, final Throwable cause) {
    if (level <= 3) {
      Log.w("CyvoTia", msg, cause);
    }
  }
  
  public final void resetLevel() {
    // At level 1, messages of every severity get through.
    level = 1;
  }
}
