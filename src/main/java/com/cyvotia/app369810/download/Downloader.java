package com.cyvotia.app369810.download;

import android.content.Context;

import com.cyvotia.app369810.listener.MessageListener;

import java.io.OutputStream;

/**
 * Base for classes that abstract downloading content: opening it as a stream
 * or copying it to an output stream.
 */
public interface Downloader {
	
	/** Initialize the component by loading any needed config info and managing resources. */
	void init(Context context);
	
	/**
	 * Release any resources used by the component.
	 */
	void release(Context context);
	
	/**
	 * Opens the stream for the given resource location.
	 * Caller should close the stream to avoid resource leak.
	 */
	DownloadResult open(String location, MessageListener callback);
	
	/**
	 * Downloads the content for a given URL location to the destination stream.
	 * @return Download results code
	 */
	int download(String location, OutputStream dest, MessageListener callback);
	
}
