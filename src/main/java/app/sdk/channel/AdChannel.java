/*
 * Lists the two advertising channels a caller can choose between.
 */
package app.sdk.channel;

/**
 * Each constant is plain, with no fields or methods attached.
 */
public enum  AdChannel {
    /**
     * 契机广告
     */
    AD_CHANCE,
    /**
     * google广告
     */
    AD_GOOGLE

}
