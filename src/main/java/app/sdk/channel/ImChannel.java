/*
 * Lists the two chat channels, each a plain constant without data.
 */
package app.sdk.channel;

public enum  ImChannel {
    /**
     * 融云聊天
     */
    IM_RONG,
    /**
     * vivo聊天
     */
    IM_VIVO

}
