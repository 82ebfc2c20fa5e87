// Stand-in for the Zego voice SDK (com.zego.zegoliveroom): the SDK-wide settings.
package com.zego.zegoliveroom;

import java.util.HashMap;
import java.util.Map;

public class ZegoLiveRoom {
    public static final Map<String, String> config = new HashMap<>();

    /** Takes "key=value". */
    public static void setConfig(String keyValue) {
        int eq = keyValue.indexOf('=');
        if (eq > 0) {
            config.put(keyValue.substring(0, eq), keyValue.substring(eq + 1));
        }
    }
}
