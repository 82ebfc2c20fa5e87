/*
 * Logs each SDK connection event (connected, disconnected, Wi-Fi authentication needed) at info
 * level; the disconnect code, its message and the Wi-Fi argument are not logged.
 */
package app.im.tencent;

import android.util.Log;

import com.tencent.imsdk.TIMConnListener;

public class TencentConnectionListener implements TIMConnListener {
    @Override
    public void onConnected() {
        Log.i("TencentConnectionLogLis", "onConnected");

    }

    @Override
    public void onDisconnected(int i, String s) {
        Log.i("TencentConnectionLogLis", "onDisconnected");

    }

    @Override
    public void onWifiNeedAuth(String s) {
        Log.i("TencentConnectionLogLis", "onWifiNeedAuth");

    }
}
