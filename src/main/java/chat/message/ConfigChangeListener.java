/*
 * On each remote config change, copies the boolean key bind_tk_to_tencent into the PmConfig
 * singleton. A missing key reads as false.
 */
package chat.message;

import app.remoteconfig.RemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import e.u.d0.config.PmConfig;

public class ConfigChangeListener implements RemoteConfig.ConfigListener {

    @Override
    public void onConfigChanged(FirebaseRemoteConfig config) {
        PmConfig pmConfig = PmConfig.getInstance();
        pmConfig.setBindTkToTencent(config.getBoolean("bind_tk_to_tencent"));
    }
}
