package app.webcache.storage;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Null is ignored; a failing close is printed and swallowed, never rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean copyStream(InputStream inputStream, OutputStream os,ProgressListener listener) throws IOException {
        return StreamUtils.copyStreamWithBuffer(inputStream, os,listener,32 * 1024);
    }

    /**
     * Returns false when the listener stops the copy, and true after a full copy and flush.
     * Neither stream is closed here.
     */
    public static boolean copyStreamWithBuffer(InputStream inputStream, OutputStream os,ProgressListener listener,int bufferSize) throws IOException {
        // available() is only an estimate; 0 or less falls back to 512000 bytes, so reported
        // progress can pass the total.
        int len = inputStream.available();
        if (len <= 0) {
            len = 500 * 1024;
        }
        byte[] buffer = new byte[bufferSize];
        int totalRead = 0;

        // Checked once before reading, so the listener can cancel with zero bytes copied.
        if(shouldContinueCopy(listener,totalRead,len))
            return false;
        int readCount;
        while ((readCount = inputStream.read(buffer, 0, buffer.length)) != -1) {
            os.write(buffer, 0, readCount);
            totalRead += readCount;
            if(shouldContinueCopy(listener,totalRead,len))
                return false;
        }

        os.flush();
        return true;
    }

    // true stops the copy: the listener declined and less than 75% has been copied
    public static boolean shouldContinueCopy(ProgressListener listener,int cur,int total){
        return listener != null && !listener.onProgress(cur,total) && cur  * 100 / total < 75;
    }

    public interface ProgressListener {
        /**
         * Called when bytes are copied
         *
         * @param current The number of bytes copied so far
         * @param total   The total number of bytes to be copied
         */
        boolean onProgress(int current, int total);
    }
}
