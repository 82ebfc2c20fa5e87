/*
 * Appends timestamped lines to a log file in the directory that FileUtils.getLogDir resolves and
 * creates under its storage root. Each call opens the file in append mode, writes one line
 * formatted as "Time: HH:mm:ss tag msg", and closes the file. I/O errors are printed and dropped.
 */
package app.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {

    public static String logFileName = "GameLog.txt";
    public static SimpleDateFormat timeF = new SimpleDateFormat("HH:mm:ss");

    public static void logMessage(String tag, String msg) {
        writeLog(tag, msg);
    }

    public static void writeLog(String tag, String msg) {
        Date now = new Date();
        String time = timeF.format(now);
        String date = "Time: " + time + " " + tag + " " + msg + "\n";
        FileWriter logWriter = null;
        try {
            String path = FileUtils.getLogDir() + File.separator + logFileName;
            // Passing true opens the file for append, so earlier log lines are kept.
            logWriter = new FileWriter(path, true);
            logWriter.write(date);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (logWriter != null) {
                try {
                    logWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
