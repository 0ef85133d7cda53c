package com.cyvotia.app369810.cache.store;

import android.content.Context;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.cache.CacheItem;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A persistable stored as one file in the cache directory, named by getFileName.
 */
public abstract class AndroidCachePersistable extends FilePersistable implements CacheItem {
	
	private File file;
	
	public AndroidCachePersistable() {
		super();
	}
	
	public final File getFile(Context ctx) {
		// The path is worked out once and cached; later changes to the file name or the directory
		// do not move it.
		if (this.file==null) {
			File rootDir = SystemManager.getInstance().getCompatModule().getCompat().resolveCacheDir(ctx);
			this.file = new File(rootDir.getAbsolutePath() + System.getProperty("file.separator") + this.getFileName());
		}
		return this.file;
	}

	/**
	 * @return the filename of the storage file (not the absolute path)
	 */
	public abstract String getFileName();
	
	/** (non-Javadoc)
	 * @see com.cyvotia.app369810.cache.CacheItem#getSize(android.content.Context)
	 */
	public final long getSize(Context ctx) {
		// A missing file counts as size 0.
		long result = 0;
		File f = this.getFile(ctx);
		if (f!=null) {
			if (f.exists()) {
				result = f.length();
			}
		}
		return result;
	}

	/** (non-Javadoc)
	 * @see com.cyvotia.app369810.cache.CacheItem#onRemove(android.content.Context, boolean)
	 */
	public boolean onRemove(Context ctx, boolean deleteCachefile) {
		// Reports true when nothing had to be deleted.
		boolean result = true;
		if (deleteCachefile) {
			File f = this.getFile(ctx);
			if (f!=null && f.exists()) {
				LoggerModule.getLogger().debug("Deleting file "+f.getAbsolutePath()+" in onRemove()");
				result = f.delete();
			}
		}
		return result;
	}
	
	/** Items carry no expiry of their own; the cache's time to live governs them. */
	public long getExpiry(Context ctx) {
		return 0;
	}

	public boolean isAvailable(Context ctx) {
		return this.getFile(ctx).exists();
	}

	public boolean isStale(Context ctx) {
		return !this.isAvailable(ctx);
	}

	/** Purge deletes the stored file, so the next load fetches the item again. */
	public boolean refresh(Context ctx, boolean purge) {
		return this.onRemove(ctx, purge);
	}

	/**
	 * Turns any write failure into false after reporting it.
	 */
	public final boolean persist(Context c) {
		boolean result;
		try {
			result = this.writeToFile(c);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
			result = false;
		}
		return result;
	}
	
	/**
	 * Turns any read failure into false after reporting it.
	 */
	public final boolean restore(Context c) {
		boolean result;
		try {
			result = this.readFromFile(c);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
			result = false;
		}
		return result;
	}

	protected final OutputStream openOutput(Context ctx) throws FileNotFoundException {
		return new FileOutputStream(this.getFile(ctx));
	}

	protected final InputStream openInput(Context ctx) throws FileNotFoundException {
		return new FileInputStream(this.getFile(ctx));
	}
	
}
