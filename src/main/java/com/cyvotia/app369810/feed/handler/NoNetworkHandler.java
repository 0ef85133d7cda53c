/*
 * Shows the error view with a fixed no-connection text in both the error field and the slider
 * title, swaps the slider's spinner for its refresh control, and passes the message's view id and
 * section to the flipper navigator; the result flags are ignored.
 */
package com.cyvotia.app369810.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.handler.MessageHandler;

public final class NoNetworkHandler implements MessageHandler {
	@Override
	public final void handle(BaseActivity activity, Message message) {
		TextView title = (TextView) activity.findViewById(R.id.slider_text);
		TextView error = (TextView) activity.findViewById(R.id.error_text);
		int viewId = message.getData().getInt("view");
		String url = message.getData().getString("section");
		error.setText("No Internet Connection");
		title.setText("No Internet Connection");
		View refresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		SystemManager.getInstance().getFlipperNavigator()
				.showView(R.id.errorview, viewId, url);
	}
}
