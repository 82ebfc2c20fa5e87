package com.cocos.vs.core.utils;

import app.core.ui.DisplayUtils;
import game.callback.GameSdk;

public class NetUtils {

    /**
     * Asks app.core.ui.DisplayUtils about the network, using the context GameSdk holds.
     */
    public static boolean isNetWorkAvaliable() {
        return DisplayUtils.isNetworkAvailable(GameSdk.getContext());
    }
}
