/*
 * Bundles the item to load, the listener to notify and the Android context into one request for
 * the load queue. There are no setters.
 */
package com.cyvotia.app369810.cache.load;

import android.content.Context;

import com.cyvotia.app369810.listener.ResultListener;

public final class LoadRequest {
	private ResultListener listener;
	private Loadable item;
	private Context context;

	public LoadRequest(Loadable item, ResultListener listener, Context context) {
		this();
		this.listener = listener;
		this.item = item;
		this.context = context;
	}
	
	/**
	 * This constructor leaves all three fields null, so readers of the listener must check for
	 * null, as the load task does.
	 */
	public LoadRequest() {
		super();
	}
	
	/**
	 * @return the listener
	 */
	public final ResultListener getListener() {
		return this.listener;
	}
	/**
	 * @return the item
	 */
	public final Loadable getItem() {
		return this.item;
	}
	/**
	 * @return the context
	 */
	public final Context getContext() {
		return this.context;
	}

}
