/*
 * Stores a FilePersistable's line file in the app's private internal storage through the Context
 * file API, under a name fixed at construction. deleteFile removes that same file by building its
 * path under getFilesDir.
 */
package com.cyvotia.app369810.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {
	
	private String fileName;
	
	public InternalStoragePersistable(String storeFileName) {
		this.fileName = storeFileName;
	}

	/** (non-Javadoc)
	 * @see com.cyvotia.app369810.cache.store.FilePersistable#openOutput(android.content.Context)
	 */
	protected final OutputStream openOutput(Context ctx) throws FileNotFoundException {
		// MODE_PRIVATE replaces any existing file, and the file is readable only by this app.
		return ctx.openFileOutput(this.fileName, Context.MODE_PRIVATE);
	}

	/** (non-Javadoc)
	 * @see com.cyvotia.app369810.cache.store.FilePersistable#openInput(android.content.Context)
	 */
	protected final InputStream openInput(Context ctx) throws FileNotFoundException {
		return ctx.openFileInput(this.fileName);
	}

	public final void deleteFile(Context c) {
		File f = new File(c.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + this.fileName);
		if (f.exists()) f.delete();
	}

}
