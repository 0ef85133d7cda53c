/*
 * Shows the error view for a failed load: it sets the error text from the message's result flags,
 * titles the slider, swaps the progress spinner for the refresh control, and asks the flipper
 * navigator for the error view along with the message's view id and section.
 */
package com.cyvotia.app369810.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.cache.ResultCodes;
import com.cyvotia.app369810.handler.MessageHandler;

public final class ErrorHandler implements MessageHandler {
	@Override
	public final void handle(BaseActivity activity, Message message) {
		TextView title = (TextView) activity.findViewById(R.id.slider_text);
		TextView error = (TextView) activity.findViewById(R.id.error_text);
		int result = message.getData().getInt("result");
		int viewId = message.getData().getInt("view");
		// Read from the section key, not url.
		String url = message.getData().getString("section");
		error.setText(ResultCodes.getMessage(activity, result));
		title.setText("Aw Snap!");
		View refresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		SystemManager.getInstance().getFlipperNavigator()
				.showView(R.id.errorview, viewId, url);
	}
}
