/*
 * Reports whether primary external storage is currently mounted with read and write access.
 */
package com.cyvotia.app369810.text;

import android.os.Environment;

public final class Storage {
	public static final boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
