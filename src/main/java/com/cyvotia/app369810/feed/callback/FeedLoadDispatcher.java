/*
 * Turns feed-load callbacks into Handler messages for an activity. Progress text goes out as what
 * 10099 under the text key. Completion posts the success or failure code with the URL, section,
 * view ids and result flags, followed on success by a 10099 title message. onFailure posts the
 * error code with a user message. After cancel, onMessage and onItemUpdated post nothing, but
 * onFailure still sends its error message.
 */
package com.cyvotia.app369810.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.cache.ResultCodes;
import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.text.Strings;
import com.cyvotia.app369810.util.LoggerModule;

public final class FeedLoadDispatcher implements ResultListener {

	private int viewId;
	/**
	 * Set by cancel; checked only by onMessage and onItemUpdated.
	 */
	private boolean cancelled = false;
	private BaseActivity activity;
	private String url;
	private String section;
	private int successWhat;
	private int errorWhat;
	/**
	 * When a load fails in onItemUpdated, this only triggers a hasPendingAction call on the
	 * navigation module.
	 */
	private boolean retryOnError;
	private int sliderId;

	public FeedLoadDispatcher(BaseActivity activity, String url, String section, int viewId, int successWhat, int errorWhat, boolean retryOnError) {
		this.activity = activity;
		this.section = section;
		this.url = url;
		this.viewId = viewId;
		this.sliderId = R.id.slider;
		this.successWhat = successWhat;
		this.errorWhat = errorWhat;
		this.retryOnError = retryOnError;
	}

	public final void cancel() {
		cancelled = true;
	}

	@Override
	public final void onMessage(String message) {
		if (!cancelled) {
			Bundle bundle = new Bundle();
			bundle.putString("text", message);
			Message msg = new Message();
			msg.setData(bundle);
			msg.what = 10099;
			activity.getHandler().sendMessage(msg);
		}
	}

	@Override
	public final void onItem(Object o, Integer result) {
		//nothing
	}

	@Override
	public final void onItemUpdated(Object o, Integer result) {
		Feed feed = (Feed) o;
		if (!cancelled) {
			// Failure defaults to 10006, flags of exactly 268439824 switch it to 10008, and
			// success overrides both with successWhat; 268439824 is 0x10001110, which masks to
			// 0x10000000, so it stays a failure with code 10008.
			int what = 10006;
			if (result == 268439824) {
				what = 10008;
			}
			if ((result & 0x11000000) == 16777216) {
				what = successWhat;
			} else {
				// Load failed
				LoggerModule.getLogger().warn("Feed load failed with error ["
						+ ResultCodes.getResultName(result) + "]");
				if (retryOnError) {
					SystemManager.getInstance().getActivityNavigationModule().hasPendingAction();
				}

			}
			// FeedLoadedHandler reads url, view and section_view; ErrorHandler reads result, view
			// and section.
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("section", section);
			bundle.putInt("view", viewId);
			bundle.putInt("section_view", sliderId);
			bundle.putInt("result", result);
			Message msg = new Message();
			msg.setData(bundle);
			msg.what = what;
			activity.getHandler().sendMessage(msg);
			// A second 10099 message sets the slider text to the section, or to the feed title
			// when the section is blank.
			if ((result & 0x11000000) == 16777216) {
				bundle = new Bundle();
				String title;
				if (!Strings.isBlank(section)) {
					title = section;
				}
				else {
					title = feed.getTitle();
				}
				bundle.putString("text", title);
				msg = new Message();
				msg.setData(bundle);
				msg.what = 10099;
				activity.getHandler().sendMessage(msg);
			}
		}
	}

	@Override
	public final void onFailure(Exception exception, Integer result) {
		// Goes through onMessage, so the Error text is dropped once cancelled, while the errorWhat
		// message below is still sent.
		onMessage("Error");
		ErrorReporter.reportError(exception);
		Message msg = new Message();
		msg.what = errorWhat;
		Bundle bundle = new Bundle();
		// No view or section keys are added, so handlers reading them get the Bundle defaults 0
		// and null.
		bundle.putString("text", ResultCodes.getMessage(activity, result));
		bundle.putInt("result", result);
		msg.setData(bundle);
		activity.getHandler().sendMessage(msg);
	}
}
