package com.cocos.vs.core.utils;

import e.u.ui.DisplayUtils2;
import game.callback.GameSdk;

public class NetUtils {

    public static boolean isNetWorkAvaliable() {
        return DisplayUtils2.isNetworkAvailable(GameSdk.getContext());
    }
}
