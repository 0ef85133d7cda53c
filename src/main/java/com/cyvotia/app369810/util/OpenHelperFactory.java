package com.cyvotia.app369810.util;

import android.content.Context;

import com.cyvotia.app369810.cache2.DbOpenHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class OpenHelperFactory implements OpenHelperManager.SqliteOpenHelperFactory {
    final DatabaseModule databaseModule;

    OpenHelperFactory(DatabaseModule databaseModule) {
        this.databaseModule = databaseModule;
    }

    @Override
    public final OrmLiteSqliteOpenHelper getHelper(final Context context) {
        // Reads the name and version at call time, so DatabaseModule must set them before any
        // helper is requested.
        return new DbOpenHelper(context, databaseModule.databaseName, databaseModule.databaseVersion);
    }
}
