package com.cyvotia.app369810;

public interface Notifier
{
    /**
     * Called once the work this notifier tracks has finished.
     */
    void onReady();

    /**
     * Reports progress as a percentage of the work done so far.
     */
    void onProgress( int percent );
}
