/*
 * Persists an object's string map to a line-based file, one encoded key, a colon and an encoded
 * value per line. Subclasses supply the streams, so the same format serves the cache directory or
 * app-private storage.
 */
package com.cyvotia.app369810.cache.store;

import android.content.Context;

import com.cyvotia.app369810.text.ByteCodec;
import com.cyvotia.app369810.text.Streams;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

	/**
	 * Each line is rebuilt into a map entry and the whole map is passed to restoreFromMap, and the
	 * stream is closed in finally even when parsing throws.
	 */
	public boolean readFromFile(Context c) throws IOException {
		boolean result = false;
		InputStream fin = null;
		try {
			fin = this.openInput(c);
			// A subclass may return null instead of throwing, which counts as nothing restored.
			if (fin==null) {
				return false;
			}
			Map props = new HashMap();
			String[] lines = Streams.readLines(fin, "UTF-8");
			for (String line : lines) {
				String[] arr = line.split(":", -1);
				String key = ByteCodec.decodeToString(arr[0]);
				String value = ByteCodec.decodeToString(arr[1]);
				props.put(key, value);
			}
			this.restoreFromMap(props);
			result = true;
		} finally {
			if (fin!=null) fin.close();
		}
		return result;
	}

	public boolean writeToFile(Context c) throws IOException {
		OutputStream stream = null;
		try {
			stream = this.openOutput(c);
			Map map = this.toMap();
			Set names = map.keySet();
			Iterator iterator = names.iterator();
			while (iterator.hasNext()) {
				String name = (String)iterator.next();
				String value = (String)map.get(name);
				// Entries whose value is null are left out of the file, so they read back as
				// absent keys.
				if (value!=null) {
					stream.write(ByteCodec.encode(name.getBytes()));
					stream.write(":".getBytes());
					stream.write(ByteCodec.encode(value.getBytes()));
					stream.write("\n".getBytes());
				}
			}
			stream.flush();
		} finally {
			if (stream!=null) stream.close();
		}
		return true;
	}

	protected abstract OutputStream openOutput(Context ctx) throws FileNotFoundException ;

	protected abstract InputStream openInput(Context ctx) throws FileNotFoundException ;
	
}
