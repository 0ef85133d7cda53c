package com.cyvotia.app369810.handler;

import android.os.Message;

import com.cyvotia.app369810.activity.BaseActivity;

/**
 * Interface implemented by classes responsible for handling specific messages
 */
public interface MessageHandler {
	/**
	 * Called with the activity that received the message, so a handler can act on that activity
	 * when it processes it.
	 */
	void handle(BaseActivity activity, Message message);
}
