package com.cyvotia.app369810.util;

/**
 * State of the network as tracked by NetworkStateModule.
 */
public enum NetworkState {
    /**
     * The only two states this module tracks.
     */
    CONNECTED, AIRPLANE_MODE
}
