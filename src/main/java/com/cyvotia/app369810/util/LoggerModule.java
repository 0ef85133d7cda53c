package com.cyvotia.app369810.util;

import android.content.Context;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.log.AndroidLogger;
import com.cyvotia.app369810.log.Logger;

public final class LoggerModule extends ModuleBase {
    private AndroidLogger logger = new AndroidLogger();

    @Override
    protected final boolean initialize(final Context context) {
        if (null != logger) {
            logger.resetLevel();
        }
        return true;
    }

    /**
     * Retrieves the logging manager used to save all debugging and logging data
     * for the application
     *
     * @return Logging manager
     */
    public static final Logger getLogger() {
        // Throws if no logger component is registered, or if the component found is not a
        // LoggerModule.
        final LoggerModule module = (LoggerModule) SystemManager.getInstance().findComponent(SystemManager.loggerKey);
        return module.logger;
    }
}
