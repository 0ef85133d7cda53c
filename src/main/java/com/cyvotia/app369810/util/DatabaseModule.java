/*
 * Configures the ORMLite database at start. It reads the version and name from the config store
 * and installs an OpenHelperFactory that reads those two fields back whenever a helper is built.
 * It then gets the helper through DbManager. In persistent mode it also starts a background
 * FeedTrimTask. The module is optional and counts as started only if a helper was obtained.
 */
package com.cyvotia.app369810.util;

import android.content.Context;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.cache2.DbManager;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.feed.FeedTrimTask;
import com.cyvotia.app369810.text.ByteCodec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

/**
* Starts up the database/table/orm connections
*/
public final class DatabaseModule extends ModuleBase {
    /**
     * Package-private so OpenHelperFactory can read the name and version. Both must be set before
     * DbManager asks the factory for a helper.
     */
    String databaseName;
    int databaseVersion;
    private OrmLiteSqliteOpenHelper openHelper;
    private FeedTrimTask trimTask = null;
    private boolean inMemory = false;

    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    protected final boolean initialize(final Context context) {
        databaseVersion = SystemManager.getInstance().getConfigModule().getConfigStore().getIntProperty("db.version", 1);
        if (inMemory) {
            // In memory mode, the name is an encoding of a random number, which gives a different
            // name on each start.
            databaseName = ByteCodec.encodeToString(String.valueOf(Math.random()).getBytes());
        } else {
            databaseName = SystemManager.getInstance().getConfigModule().getConfigStore()
                    .getPropertyOrDefault("db.name", "cyvotia.db");
        }
        OpenHelperFactory factory = new OpenHelperFactory(this);
        DbManager.getInstance().setFactory(factory);
        openHelper = DbManager.getInstance().getHelper(context);

        // only trim in persistent mode
        if (null != openHelper && !inMemory) {
            // Cancels a trim task left over from an earlier start before scheduling a new one.
            if (trimTask != null) {
                trimTask.cancel(true);
            }

            // schedule task to trim db
            trimTask = new FeedTrimTask();

            trimTask.execute(new Context[]{context});
        }

        return null != openHelper;
    }

    @Override
    protected final void onStop(final Context context) throws IOException {
        try {
            if (null != trimTask) {
                trimTask.cancel(true);
                this.trimTask = null;
            }
            DbManager.getInstance().release();
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        } finally {
            // Because this is in finally, the DAO cache is cleared even if releasing DbManager
            // fails.
            DaoManager.clearCache();
        }

        super.onStop(context);
    }

    /**
     * Retrieves the open helper/database connection
     *
     * @return Open helper/database connection
     */
    public final OrmLiteSqliteOpenHelper getOpenHelper() {
        return this.openHelper;
    }
}
