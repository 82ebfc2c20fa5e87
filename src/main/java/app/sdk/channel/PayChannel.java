/*
 * Defines a single payment channel constant, with no fields or methods.
 */
package app.sdk.channel;

public enum PayChannel {
    PAY_COCOS //cocos支付
}
