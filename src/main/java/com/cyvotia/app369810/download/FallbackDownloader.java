package com.cyvotia.app369810.download;

import android.content.Context;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.listener.MessageListener;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps two {@link Downloader} implementations with a failover mechanism:
 * when the primary one fails with a remote error, the fallback one is used.
 * 
 * <p>
 * Note:<br>
 * Each implementation is responsible for finding out what is the failure
 * status code and state.
 * </p>
 */
public final class FallbackDownloader implements Downloader {

	private Downloader primary, fallback;

	public FallbackDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}

	/**
	 * Try to download the content using the primary strategy. If it does not succeed, download with the fallback
	 * strategy. Note each component must determine if it was successful in downloading the data.
	 * @return The download status code for the downloader that ultimately downloaded the data.
	 */
	@Override
	public final int download(String location, OutputStream dest, MessageListener callback) {
		int code;
		// The primary writes to a buffer, so bytes it wrote before failing do not end up in dest
		// ahead of the fallback's.
		ByteArrayOutputStream primaryDest = new ByteArrayOutputStream();
		try {
			// An exception from the primary is mapped to the same code that HttpDownloader gives a
			// non-200 response, so it counts as a remote failure.
			code = primary.download(location, primaryDest, callback);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
			code = 268435712;
		}
		int failCode = code & 0x11000000;
		// The size-limit and out-of-memory codes are not retried, because the fallback would meet
		// the same content.
		if (failCode==268435456 && !(code==268439568||code==268435472)) {
			LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			code = fallback.download(location, dest, callback);
		} else {
			try {
				primaryDest.writeTo(dest);
			} catch (IOException e) {
				ErrorReporter.reportError(e);
				code = 268435473;
			}
		}
		return code;
	}

	@Override
	public final DownloadResult open(String location, MessageListener callback) {
		DownloadResult result = new DownloadResult();
		// Pre-set failure status, so that if the primary throws, the fallback is tried instead of
		// returning an empty result.
		result.status = 268435712;
		try {
			result = primary.open(location, callback);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		int failCode = result.status & 0x11000000;
		if (failCode==268435456 && !(result.status==268439568||result.status==268435472)) {
			LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			result = fallback.open(location, callback);
		}
		return result;
	}

	@Override
	public final void init(Context context) {
		primary.init(context);
		fallback.init(context);
	}

	@Override
	public final void release(Context context) {
		primary.release(context);
		fallback.release(context);
	}
}
