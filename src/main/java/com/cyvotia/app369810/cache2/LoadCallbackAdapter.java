package com.cyvotia.app369810.cache2;

import com.cyvotia.app369810.listener.ResultListener;

/**
 * Adapts the {@link ResultListener} to our asynchronous task, forwarding only
 * messages and capturing errors.
 */
final class LoadCallbackAdapter implements ResultListener {

	final FeedLoadTask task;
	
	LoadCallbackAdapter(FeedLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void onItem(Object result, Integer status) {
		// pass, no internal logic required for the asynchronous progress update
	}
	@Override
	public void onItemUpdated(Object result, Integer status) {
		// pass, no internal logic required for the asynchronous progress update
	}
	@Override
	public void onMessage(String msg) {
		// forward all messages to the task's callback
		task.callback.onMessage(msg);
	}
	@Override
	public void onFailure(Exception error, Integer status) {
		// capture the error for delayed handling once the download is fully complete
		task.error = error;
	}
}
