/*
 * Extends MessageListener with callbacks for an item result, an item update and a failure with an
 * error code.
 */
package com.cyvotia.app369810.listener;

public interface ResultListener extends
        MessageListener {
    public void onItem( Object item, Integer result );

    public void onItemUpdated( Object item, Integer result );

    public void onFailure( Exception e,
                           Integer errorCode );
}
