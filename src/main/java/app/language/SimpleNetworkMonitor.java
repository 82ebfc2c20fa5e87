/*
 * Concrete monitor with an empty hook, so only the base class updates networkType and refreshes
 * DisplayUtils.
 */
package app.language;

import android.content.Context;
import android.content.Intent;

public class SimpleNetworkMonitor extends NetworkMonitor {
    public SimpleNetworkMonitor(Context context) {
        super(context);
    }

    @Override
    public void onConnectivityChanged(Context context, Intent intent) {

    }
}
