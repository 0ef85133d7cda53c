package com.cyvotia.app369810.cache.load;

import android.content.Context;

import com.cyvotia.app369810.listener.ResultListener;

/**
 * Holds the item, listener and context for one queued load.
 */
public final class LoadRequest {
	private ResultListener listener;
	private Loadable item;
	private Context context;

	public LoadRequest(Loadable _item, ResultListener _listener, Context ctx) {
		this();
		this.listener = _listener;
		this.item = _item;
		this.context = ctx;
	}
	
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
