package chat.message;

import app.remoteconfig.RemoteConfig;

import e.q.e.v.g_2;

import e.u.d0.config.PmConfig;

public class ConfigChangeListener implements RemoteConfig.ConfigListener {

    @Override
    public void onConfigChanged(g_2 config) {
        PmConfig pmConfig = PmConfig.getInstance();
        // Re-reads the bind_tk_to_tencent key on every config change and stores it in PmConfig.
        pmConfig.setBindTkToTencent(config.h("bind_tk_to_tencent"));
    }
}
