package app.core.util.io;

import java.io.Closeable;

/**
 * Closing streams and files in cleanup code: null is ignored and a failing close is printed,
 * never thrown.
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
