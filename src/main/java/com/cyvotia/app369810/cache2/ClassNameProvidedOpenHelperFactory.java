package com.cyvotia.app369810.cache2;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * The default factory: ORMLite's OpenHelperManager finds the helper class by its name.
 */
final class ClassNameProvidedOpenHelperFactory implements SqliteOpenHelperFactory {
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		// OpenHelperManager shares one helper per process and counts its users; each getHelper
		// should be paired with a releaseHelper.
		return OpenHelperManager.getHelper(context);
	}
}
