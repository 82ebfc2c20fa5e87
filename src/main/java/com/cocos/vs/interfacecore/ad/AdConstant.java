package com.cocos.vs.interfacecore.ad;

import java.util.List;

/**
 * The ad configuration last read from the platform: the publisher and the positions of each ad type.
 */
public final class AdConstant {
    public static String admobAppId;
    public static List<String> bannerAdPositions;
    public static List<String> interstitialAdPositions;
    public static List<String> videoAdPositions;
}
