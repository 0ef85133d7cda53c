/*
 * Saves a whole cache to one file and loads it back. Each line holds an item's encoded class name,
 * a pipe, and then comma-separated encoded key:value pairs from its toMap. Loading instantiates
 * each class by reflection, restores it from the pairs and puts it under its own key. The file is
 * gzip-compressed, and save keeps the previous file under a _tmp name until the new one is fully
 * written. Subclasses choose the directory.
 */
package com.cyvotia.app369810.cache.store;

import android.content.Context;

import com.cyvotia.app369810.cache.BaseCache;
import com.cyvotia.app369810.cache.CacheItem;
import com.cyvotia.app369810.text.ByteCodec;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class FileStore {
	
	private final String classSeparator = "|";
	private final String keyValueSeparator = ":";
	private final String entrySeparator = ",";
	
	private String fileName;
	
	/**
	 * This is fixed at true, so load and save both wrap their streams in gzip, and they must agree
	 * or the file cannot be read.
	 */
	private boolean compress = true;

	public FileStore(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * @param ctx
	 * @param cache
	 * @throws ClassNotFoundException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	public final void load(Context ctx, BaseCache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		// The cache is emptied first, so afterwards it holds only what the file lists, and a
		// missing or empty file leaves it empty.
		cache.removeAll();
		String path = this.getDirectory(ctx).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
		File file = new File(path);
		boolean throwable = false;
		if (file.exists() && file.length()>0) {
			InputStream input = null;
			try {
				input = new FileInputStream(file);
				if (this.compress) {
					input = new GZIPInputStream(input);
				}
				InputStreamReader isr = new InputStreamReader(input);
				BufferedReader reader = new BufferedReader(isr);
				String line = reader.readLine();
				Map map = new HashMap();
				// Reading stops at the end of the file or at the first blank line.
				while (line!=null && line.trim().length()>0) {
					map.clear();
					Class c;
					MapSerializable obj;
					// The -1 limit keeps an empty trailing part, so a saved line such as "X|" for
					// an item with no pairs still has tk[1] as an empty string rather than
					// failing.
					String[] tk = line.split("\\"+this.classSeparator, -1);
					String name = new String(ByteCodec.decode(tk[0]));
					c = Class.forName(name);
					// newInstance needs a public no-argument constructor on the stored class, and
					// the class must implement both MapSerializable and CacheItem for the casts
					// here and below.
					obj = (MapSerializable)c.newInstance();
					// The format relies on encoded class names, keys and values containing no
					// comma, pipe or colon, since those characters split the line.
					tk = tk[1].length()>0 ? tk[1].split("\\"+this.entrySeparator) : new String[0];
					if (tk.length>0) {
						String[] keyval;
						String key;
						String value;
						for (int i=0; i<tk.length; ++i) {
							// The -1 limit keeps the empty part after the colon that a null value
							// leaves on save, so keyval[1] always exists.
							keyval = tk[i].split("\\"+this.keyValueSeparator, -1);
							key = new String(ByteCodec.decode(keyval[0]));
							value = new String(ByteCodec.decode(keyval[1]));
							map.put(key, value);
						}
						obj.restoreFromMap(map);
					}
					cache.put(((CacheItem)obj).getKey(), (CacheItem)obj);
					line = reader.readLine();
				}
			} catch (Exception e) {
				// Any failure marks the file for deletion in finally, after the stream closes, and
				// the exception is rethrown. The cache keeps the items put before the failure.
				throwable = true;
				throw e;
			} finally {
				if (input!=null) input.close();
				if (throwable) {
					LoggerModule.getLogger().warn("Possible cache file corruption, purging cache");
					file.delete();
				}
			}
		}
	}

	public abstract File getDirectory(Context ctx);

	/**
	 * @param ctx
	 * @param cache
	 * @throws IOException 
	 */
	public final synchronized void save(Context ctx, BaseCache cache) throws IOException {
		File tempFile;
		File storeFile = null;
		// The method is synchronized, so two saves on one store never interleave their renames and
		// writes.
		Set keys = cache.getKeys();
		String storeFileLoc = this.getDirectory(ctx).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
		String tmpStoreFileLoc = storeFileLoc + "_tmp";
		StringBuilder sb = null;
		storeFile = new File(storeFileLoc);
		tempFile = null;
		boolean throwable = false;
		OutputStream output = null;
		try {
			// The old store is moved to the _tmp name, after any stale temp file is deleted.
			if (storeFile.exists()) {
				tempFile = new File(tmpStoreFileLoc);
				if (tempFile.exists()) {
					if (!tempFile.delete()) {
						throw new IOException("Could not delete temp file ["+tmpStoreFileLoc+"]");
					}
				}
				// A failed rename throws before the store file is opened, so the old store stays
				// under its own name.
				if (!storeFile.renameTo(tempFile)) {
					throw new IOException("Could not rename store file ["+storeFileLoc+"] to temp file ["+tmpStoreFileLoc+"]");
				}
			}
			// Opening the output creates a new, empty store file at the original name.
			output = new FileOutputStream(storeFile);
			if (this.compress) {
				output = new GZIPOutputStream(output);
			}
			MapSerializable obj;
			sb = new StringBuilder();
			for (Comparable key : (Set<Comparable>) keys) {
				obj = (MapSerializable)cache.get(key);
				// A key whose item is gone by now is skipped.
				if (obj==null || !(obj instanceof MapSerializable)) continue;
				Map map = obj.toMap();
				Set mapKeys = map.keySet();
				String className = obj.getClass().getName();
				sb.append(ByteCodec.encodeToString(className.getBytes()));
				sb.append(this.classSeparator);
				Iterator mapIter = mapKeys.iterator();
				String mapKey;
				String val;
				// i counts the pairs so that a comma goes only between them, so an item with two
				// entries gives "c|k1:v1,k2:v2", each part encoded.
				for (int i = 0; mapIter.hasNext(); ++i) {
					mapKey = (String)mapIter.next();
					if (i > 0) {
						sb.append(this.entrySeparator);
					}
					val = (String)map.get(mapKey);
					sb.append(ByteCodec.encodeToString(mapKey.getBytes()));
					sb.append(this.keyValueSeparator);
					// A null value writes nothing after the colon.
					if (val!=null) {
						sb.append(ByteCodec.encodeToString(val.getBytes()));
					}
				}
				output.write(sb.toString().getBytes());
				output.write(System.getProperty("line.separator").getBytes());
				// The builder is reset after each item so lines do not pile up.
				sb.delete(0, sb.length());
			}
			output.flush();
		} catch (IOException e) {
			// Only an IOException sets this flag, which makes finally put the temp copy back
			// before the exception is rethrown.
			throwable = true;
			throw e;
		} finally {
			if (output!=null) output.close();
			// If the write failed, the partly written store file is replaced by the temp copy; any
			// remaining temp file is then deleted.
			if (tempFile!=null && storeFile!=null) {
				if (throwable) {
					if (tempFile.exists() && (!storeFile.exists() || storeFile.delete())) {
						tempFile.renameTo(storeFile);
					}
				}
				if (tempFile.exists()) {
					tempFile.delete();
				}
			}
		}
	}

}
