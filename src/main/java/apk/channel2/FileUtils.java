/*
 * Provides a buffered file copy and a helper that closes streams while swallowing errors. copyFile
 * deletes any existing destination and streams the source through an 8 KB buffer. Both streams are
 * closed in finally with closeQuietly, whether the copy succeeds or fails.
 */
package apk.channel2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * Null is ignored, and an exception from close is printed instead of thrown, so calls in
     * finally never replace an earlier exception.
     */
    public static void closeQuietly(final Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns false for a null or missing source or a null destination. It also returns false when
     * an IOException occurs; in that case whatever was already written to the destination stays on
     * disk.
     */
    public static boolean copyFile(File source, File dest) {
        boolean success = false;
        if(source != null && source.exists() && dest != null) {
            BufferedOutputStream out = null;

            BufferedInputStream in = null;
            try {
                if(dest.exists()) {
                    dest.delete();
                }

                in = new BufferedInputStream(new FileInputStream(source));
                out = new BufferedOutputStream(new FileOutputStream(dest));
                byte[] buffer = new byte[8192];

                int read;
                // read returns -1 at end of stream, which ends the loop.
                while((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }

                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }

            return success;
        } else {
            return false;
        }
    }
}
