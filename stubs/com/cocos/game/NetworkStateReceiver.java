// Stand-in for the cocos runtime's network state receiver (com.cocos.game.NetworkStateReceiver): it
// keeps whether the device is online, which the engine would tell the game.
package com.cocos.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkStateReceiver extends BroadcastReceiver {
    public boolean online = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        online = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
    }
}
