/*
 * Accepts log events and discards them, because logEvent has an empty body.
 */
package app.util;

/**
 * 日志工具 内部调用，无任何逻辑
 */
public class LogStub {
    public static  void logEvent(String tag, String name, String message){
    }
}
