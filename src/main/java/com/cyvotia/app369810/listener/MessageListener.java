/*
 * Callback that receives a single text message.
 */
package com.cyvotia.app369810.listener;

public interface MessageListener{
    public void onMessage( String message );
}
