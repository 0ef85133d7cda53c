package com.cyvotia.app369810.cache.remote;

import android.content.Context;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.cache.load.Loadable;
import com.cyvotia.app369810.cache.store.AndroidCachePersistable;
import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.m.UrlProvider;
import com.cyvotia.app369810.text.Md5Hex;
import com.cyvotia.app369810.util.LoggerModule;
import com.cyvotia.app369810.util.NetworkState;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache item keyed by its URL, stored under an MD5 hex file name, that reloads from a provider
 * when its status calls for it.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, UrlProvider {
	
	protected String url;
	/**
	 * Status before any load or restore.
	 */
	protected int result = 17895697;
	
	/**
	 * Va;ue that is needed by the retry to know how many times this object has reeen loaded
	 */
	protected int attemptCount = 0;
	
	/**
	 * Value that is needed to know when the file was loaded
	 */
	protected long lastLoadTime = -1;
	
	/**
	 * @return the key
	 */
	public final Comparable getKey() {
		// The URL is both the cache key and the source of the file name, so changing it moves the
		// item to another key and file.
		return this.url;
	}

	/** (non-Javadoc)
	 * @see com.cyvotia.app369810.m.UrlProvider#getUrl()
	 */
	public final String getUrl() {
		return this.url;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * @return the result
	 */
	public final int getResult() {
		return this.result;
	}
	
	public final void setResult(int res) {
		this.result = res;
	}

	/** (non-Javadoc)
	 * @see com.cyvotia.app369810.cache.store.AndroidCachePersistable#getFileName()
	 */
	public final String getFileName() {
		return Md5Hex.hexMd5(this.url);
	}
	
	/**
	 * Expects result and lastTimeLoadedFromProvider as numeric strings; a missing entry makes the
	 * parse throw.
	 */
	public final void restoreFromMap(Map iMap) {
		this.result = Integer.parseInt((String)iMap.get("result"));
		this.lastLoadTime = Long.parseLong((String)iMap.get("lastTimeLoadedFromProvider"));
		this.url = (String)iMap.get("url");
	}
	
	/**
	 * Keys here must match those read in restoreFromMap.
	 */
	public final Map toMap() {
		Map map = new HashMap();
		map.put("result", String.valueOf(this.result));
		map.put("url", this.url);
		map.put("lastTimeLoadedFromProvider", String.valueOf(this.lastLoadTime));
		return map;
	}

	/** (non-Javadoc)
	 * @see com.cyvotia.app369810.cache.load.Loadable#load(android.content.Context, com.cyvotia.app369810.listener.ResultListener)
	 */
	public final int load(Context ctx,
			ResultListener listener) {
		// The status from checkStatus decides whether to load: the masked pattern means a load is
		// needed, and 256 means expired.
		int result = this.checkStatus(ctx);
		// The load time is recorded only when the masked load result shows success.
		if ((result & 285212672)==268435456) {
			result = this.loadIfConnected(ctx, listener);
			if ((result & 285212672)==16777216) {
				this.lastLoadTime = System.currentTimeMillis();
			}
		} else if (result==256) {
			LoggerModule.getLogger().info(this.url + " has expired, force load from provider...");
			// an expired item keeps its status unless the reload succeeds
			int loaded = this.loadIfConnected(ctx, listener);
			if ((loaded & 285212672)==16777216) {
				this.lastLoadTime = System.currentTimeMillis();
				result = loaded;
			}
		}
		return result;
	}

	private int loadIfConnected(Context ctx, ResultListener listener) {
		// Without a connection the provider is not called and this fixed status is returned.
		return (SystemManager.getInstance().getNetworkStateModule().getNetworkState().equals(NetworkState.CONNECTED)) ? this.loadFromProvider(ctx, listener) : 268439824;
	}
	
	/**
	 * @param ctx
	 * @param listener
	 * @return the result
	 */
	protected abstract int loadFromProvider(Context ctx, ResultListener listener);
	
	protected abstract int checkStatus(Context ctx);

	/**
	 * Reading from the file is skipped and always reports success.
	 */
	@Override
	public final boolean readFromFile(Context c) {
		return true;
	}

	/** (non-Javadoc)
	 * @see com.cyvotia.app369810.cache.load.Loadable#getAttempts()
	 */
	@Override
	public final int getAttempts() {
		return this.attemptCount;
	}

	/** (non-Javadoc)
	 * @see com.cyvotia.app369810.cache.load.Loadable#incrementAttempts()
	 */
	@Override
	public final void incrementAttempts() {
		this.attemptCount++;
	}

}
