/*
 * Lists the three login channels, as constants with no extra data.
 */
package app.sdk.channel;

public enum  LoginChannel {
    /**
     * vivo登录
     */
    LOGIN_VIVO,
    /**
     * cocos登录
     */
    LOGIN_COCOS,
    /**
     * host登录
     */
    LOGIN_HOST
}
