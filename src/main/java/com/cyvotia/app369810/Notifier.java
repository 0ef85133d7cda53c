package com.cyvotia.app369810;

public interface Notifier
{
    /**
     * Called once the work this notifier tracks has finished.
     */
    void onReady();

    /**
     * Reports that the work failed, with the task's error code.
     */
    void onFailure( int errorCode );
}
