/*
 * Broadcast receiver that sets the shared connectivity component's state on every broadcast:
 * AIRPLANE_MODE when airplane mode is on, otherwise CONNECTED. It never reads the intent, so any
 * broadcast it is registered for takes this same path.
 */
package com.cyvotia.app245315.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.core.ConnectionState;
import com.cyvotia.app245315.core.ConnectivityModule;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityModule module = SystemManager.getInstance().getConnectivityComponent();

        if (NetworkUtils.isAirplaneModeOn(context)) {
            LoggingModule.getLogger().info("Airplane mode on");
            module.setState(ConnectionState.AIRPLANE_MODE);
        } else {
            // Every case other than airplane mode is marked CONNECTED, and no actual network is
            // checked.
            module.setState(ConnectionState.CONNECTED);
        }
    }
}
