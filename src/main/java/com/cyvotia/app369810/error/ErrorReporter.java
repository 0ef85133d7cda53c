/*
 * Sends a throwable to the analytics module when one is set, then to the app logger, or prints its
 * stack trace when LoggerModule has no logger. The two logging helpers call the logger directly,
 * so they need one to exist. logError passes the cause along with a warning, while logWarning
 * keeps only the cause's message.
 */
package com.cyvotia.app369810.error;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.log.Logger;
import com.cyvotia.app369810.util.LoggerModule;

public final class ErrorReporter{
	
	public static final void reportError( Throwable e ){
	    if(SystemManager.getInstance().getAnalyticsModule() != null){
	    	SystemManager.getInstance().getAnalyticsModule().logException( e );
	    }
	    Logger logger = LoggerModule.getLogger();
	    if ( logger != null )
	    	logger.errorWithCause( e.getMessage(), e );
	    else{
	        e.printStackTrace();
	    }
	}
	

	public static final void logError( String message, Throwable cause ){
    	LoggerModule.getLogger().warnWithCause( message, cause );
    }
	
	public static final void logWarning( String message, Throwable cause ){
    	// The cause's stack trace is dropped and only its message text is appended, so cause must
    	// be non-null.
    	LoggerModule.getLogger().warn( message + ":" + cause.getMessage() );
    }
}
