package com.cyvotia.app369810.util;

import android.content.Context;

import com.cyvotia.app369810.text.NetworkUtils;

/**
 * Keeps the network state, read from the airplane mode setting at start and
 * settable manually afterwards.
 */
public final class NetworkStateModule extends ModuleBase {
    private NetworkState networkState = NetworkState.CONNECTED;

    @Override
    protected final boolean initialize(final Context context) {
        if (NetworkUtils.isAirplaneModeOn(context)) {
            networkState = NetworkState.AIRPLANE_MODE;
        } else {
            networkState = NetworkState.CONNECTED;
        }
        return true;
    }

    /**
     * Returns the current state of the network
     *
     * @return AIRPLANE_MODE if in airplane mode, else CONNECTED
     */
    public final NetworkState getNetworkState() {
        return networkState;
    }

    /**
     * Sets the network state manually
     *
     * @param state Network state
     */
    public final void setNetworkState(final NetworkState state) {
        networkState = state;
    }
}
