package com.cyvotia.app369810.download;

import java.io.InputStream;

/**
 * Holds the result of a download operation.
 * Use of this wrapper allows for returning the stream and status code.
 */
public final class DownloadResult {

	/**
	 * Status code; a downloader tests it by masking with 0x11000000, where 16777216 marks success
	 * and 268435456 marks failure.
	 */
	public int status;
	// -1 when the length is not known
	public long length = -1L;
	public InputStream stream;
}
