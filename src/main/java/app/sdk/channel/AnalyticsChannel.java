/*
 * Names the three analytics channels, as constants without any attached data.
 */
package app.sdk.channel;

public enum AnalyticsChannel {
    TALKING_DATA,
    UMENG_DATA,
    REYUN_DATA;
}
