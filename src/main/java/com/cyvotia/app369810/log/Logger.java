/*
 * Defines a logging contract with debug, info, warn and error levels, variants of warn and error
 * that take a throwable, and a query for whether debug is enabled.
 */
package com.cyvotia.app369810.log;

public abstract class Logger {
  public abstract boolean isDebugEnabled();
  public abstract void debug(String msg);
  public abstract void error(String msg);
  public abstract void errorWithCause(String msg, Throwable throwable);
  public abstract void info(String msg);
  public abstract void warn(String msg);
  public abstract void warnWithCause(String msg, Throwable throwable);
}
