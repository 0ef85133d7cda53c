package com.cyvotia.app369810.image.callback;

import android.content.Context;

import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.listener.ResultListener;

/**
 * Listens to image loads and reacts only to updates and failures. An update makes a BaseActivity
 * context send message 10004 to its handler, and a failure goes to the error reporter.
 */
public final class ImageLoadCallback implements ResultListener {
  private Context context;
  
  public ImageLoadCallback(final Context context) {
    this.context = context;
  }
  
  @Override
  public final void onItem(Object item, Integer status) {
  }

  @Override
  public final void onItemUpdated(Object item, Integer status) {
    // A context that is not a BaseActivity receives no notification.
    if (context instanceof BaseActivity) {
      ((BaseActivity)context).getHandler().sendEmptyMessage(10004);
    }
  }

  @Override
  public final void onMessage(String message) {
  }

  @Override
  public final void onFailure(Exception exception, Integer retCode) {
    ErrorReporter.reportError(exception);
  }
}
