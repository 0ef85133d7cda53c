/*
 * Copies a stream opened by a subclass's open into an OutputStream in chunks, sending progress
 * messages and stopping once more than maxSize bytes have been read. Subclasses supply open, init
 * and release, while download owns closing whatever stream open returned. When open fails its
 * status is returned unchanged; otherwise download returns one of the fixed codes set here.
 */
package com.cyvotia.app369810.download;

import android.content.Context;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.listener.MessageListener;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Base for most classes that download content to the {@link OutputStream}.
 * Implements the common logic required by varying {@link Downloader} classes.
 */
public abstract class BaseDownloader implements Downloader {

	protected Context context;
	/**
	 * Defaults are a 5,242,880-byte limit and a 4,096-byte buffer; a maxSize of 0 or less switches
	 * the limit off. HttpDownloader also checks Content-Length against getMaxSize.
	 */
	private long maxSize = 5*1024*1024;
	private int bufferSize = 4*1024;
	
	public BaseDownloader(Context context) {
		this.context = context;
	}
	
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
	
	/**
	 * Download data indicated by location to dest.
	 * @return The download status code.
	 */
	@Override
	public final int download(String location, OutputStream dest, MessageListener callback) {
		InputStream stream = null;
		try {
			DownloadResult result = open(location, callback);
			// A status counts as opened only when its bits under mask 0x11000000 equal 16777216;
			// any other status is returned after a net_error message, without touching the stream.
			if ((result.status & 0x11000000) == 16777216) {
				stream = result.stream;
			} else {
				if (callback!=null) callback.onMessage(context.getString(R.string.net_error));
				return result.status;
			}
			if (callback!=null) callback.onMessage(context.getString(R.string.net_downloading));
			int code = 16777217;
			// move the content, with observation and upper limit
			stream = new BufferedInputStream(stream, bufferSize);
			byte[] buffer = new byte[bufferSize];
			int read;
			long already = 0;
			long totalLength = result.length;
			while ((read = stream.read(buffer, 0, buffer.length)) >= 0) {
				if (read == 0) continue;
				LoggerModule.getLogger().debug("Read [" + read + "] bytes");
				already += read;
				if (callback!=null) {
					// Example: with totalLength 10,000 and already 4,096 the message ends in 41%;
					// with length unknown (-1), 4,096 bytes show as 4KB.
					if (totalLength > 0) {
						callback.onMessage(context.getString(R.string.net_downloading) + percentFormat.format(((float) already/totalLength)*100) + "%");
					} else {
						callback.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format(already/1024f));
					}
				}
				// The check comes after counting but before writing, so the chunk that crosses the
				// limit is dropped. If every read fills the 4,096-byte buffer, 1,280 reads reach
				// exactly 5,242,880 and are written; the next one breaks out.
				if (maxSize > 0 && already > maxSize) {
					code = 268439568;
					break;
				}
				LoggerModule.getLogger().debug("Writing [" + read + "] bytes");
				dest.write(buffer, 0, read);
			}
			dest.flush();
			return code;
		} catch (IOException e) {
			ErrorReporter.reportError(e);
		} finally {
			// Closes the stream on every path that got one, including the size-limit break; a
			// close failure is only reported.
			if (stream != null) try {
				stream.close();
			} catch (IOException e) {
				ErrorReporter.reportError(e);
			}
		}
		// Reached only after an IOException from reading, writing or flushing.
		return 268435473;
	}
	
	@Override
	public abstract DownloadResult open(String location, MessageListener callback);

	public final long getMaxSize() {
		return maxSize;
	}

	public final void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}
	
}
