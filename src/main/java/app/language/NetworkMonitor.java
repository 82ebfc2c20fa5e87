/*
 * Tracks network connectivity. The constructor registers a receiver for connectivity change
 * broadcasts. Each broadcast recomputes the cached networkType, refreshes the network state in
 * DisplayUtils and then calls the subclass hook onConnectivityChanged. networkType stays null
 * until the first broadcast arrives.
 */
package app.language;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

import app.core.ui.DisplayUtils;

public abstract class NetworkMonitor {
    public Context context;
    public ConnectivityManager connectivityManager;
    public String networkType;

    public NetworkMonitor(Context context) {
        // the receiver is registered for connectivity changes
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    // networkType is updated before the hook runs, so subclasses can read the new
                    // value inside the hook.
                    NetworkMonitor.this.networkType = NetworkMonitor.this.getNetworkType();
                    DisplayUtils.refreshNetworkState();
                    NetworkMonitor.this.onConnectivityChanged(receiverContext, intent);
                }
            }
        }, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        this.context = context;
    }

    public String getNetworkType() {
        // The ConnectivityManager is fetched on first use and cached for later calls.
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        // Returns the type name in lower case, so WIFI becomes wifi. Returns an empty string when
        // there is no active network or the active network is not available.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() ? activeNetworkInfo.getTypeName().toLowerCase(Locale.ROOT) : "";
    }

    /**
     * Delegates to DisplayUtils and does not read the cached networkType.
     */
    public boolean isNetworkAvailable() {
        return DisplayUtils.isNetworkAvailable(this.context);
    }

    /**
     * Called on each connectivity change broadcast, after networkType and DisplayUtils have been
     * refreshed.
     */
    public abstract void onConnectivityChanged(Context context, Intent intent);
}
