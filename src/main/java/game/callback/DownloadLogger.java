/*
 * Tags each download log message with a fixed tag and passes it to write.
 */
package game.callback;

public class DownloadLogger {

    public static void log(String log) {
        write("MultiThreadDownload", log);
    }

    public static void write(String tag, String content) {
    }
}
