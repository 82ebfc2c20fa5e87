/*
 * Fixed channel choices that SdkManager uses to pick its ad, statistics and login factories.
 */
package app.sdk;

import app.sdk.channel.AdChannel;
import app.sdk.channel.LoginChannel;
import app.sdk.channel.StatisticsChannel;
import app.sdk.channel.AnalyticsChannel;

/**
 * Each getter returns one constant, so changing a channel means changing the value returned here.
 */
public class ServiceConfig {
    public static AdChannel getAdType() {
        return AdChannel.AD_GOOGLE;
    }

    public static AnalyticsChannel getTalkingDataType() {
        return AnalyticsChannel.TALKING_DATA;
    }

    public static StatisticsChannel getStatisticsType() {
        return StatisticsChannel.STATISTICS_COCOS;
    }

    public static LoginChannel getLoginEnvironment() {
        return LoginChannel.LOGIN_HOST;
    }
}
