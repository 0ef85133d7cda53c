/*
 * Builds a DbOpenHelper from the database module's current name and version. These are read on
 * each call, so values set by a later start of the module are used.
 */
package com.cyvotia.app369810.util;

import android.content.Context;

import com.cyvotia.app369810.cache2.DbOpenHelper;
import com.cyvotia.app369810.cache2.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class OpenHelperFactory implements SqliteOpenHelperFactory {
    final DatabaseModule databaseModule;

    OpenHelperFactory(DatabaseModule databaseModule) {
        this.databaseModule = databaseModule;
    }

    @Override
    public final OrmLiteSqliteOpenHelper getHelper(final Context context) {
        return new DbOpenHelper(context, databaseModule.databaseName, databaseModule.databaseVersion);
    }
}
