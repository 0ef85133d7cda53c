/*
 * Ends a load's busy state by hiding the slider spinner and showing its refresh control, then
 * shows the message's text value through Dialogs.showError.
 */
package com.cyvotia.app369810.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.handler.MessageHandler;
import com.cyvotia.app369810.text.Dialogs;

public final class ToastHandler implements MessageHandler {

	@Override
	public final void handle(BaseActivity activity, Message message) {
		View refresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		Dialogs.showError(activity, message.getData().getString("text"));
	}
}
