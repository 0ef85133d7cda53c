/*
 * Maps each connectivity broadcast to a network state in the shared state module: airplane mode
 * when it is on, connected otherwise.
 */
package com.cyvotia.app369810.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.text.NetworkUtils;
import com.cyvotia.app369810.util.LoggerModule;
import com.cyvotia.app369810.util.NetworkState;
import com.cyvotia.app369810.util.NetworkStateModule;

public class ConnectivityReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkStateModule stateMachine = SystemManager.getInstance()
				.getNetworkStateModule();
		if (NetworkUtils.isAirplaneModeOn(context)) {
			LoggerModule.getLogger().debug("Airplane mode on");
			stateMachine.setNetworkState(NetworkState.AIRPLANE_MODE);
		} else {
			// The intent is never read, so any broadcast outside airplane mode, even one for a
			// lost connection, sets CONNECTED.
			stateMachine.setNetworkState(NetworkState.CONNECTED);
		}
	}
}
