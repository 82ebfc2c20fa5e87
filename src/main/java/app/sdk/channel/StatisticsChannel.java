/*
 * Defines a single statistics channel constant, with no fields or methods.
 */
package app.sdk.channel;

public enum StatisticsChannel {
    STATISTICS_COCOS //cocos统计
}
