package com.cyvotia.app369810.activity;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.links.IntentLauncher;
import com.cyvotia.app369810.links.LinkHandler;
import com.cyvotia.app369810.text.Dialogs;

/**
 * Handles ordinary links from the entry page by asking IntentLauncher to open them; when
 * startViewIntent returns false, an error dialog with the url_link_error_message text is shown.
 */
final class LinkCallback implements LinkHandler {
	final WebViewActivity activity;
	
	LinkCallback(final WebViewActivity thisActivity) {
		activity = thisActivity;
	}
	
	@Override
	public final void handle(final String url) {
        if (!IntentLauncher.startViewIntent(activity, url)) {
            Dialogs.showError(activity, activity.getString(R.string.url_link_error_message));
        }
	}
}
