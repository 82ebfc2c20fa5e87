/*
 * Closes a non-null Closeable under the class lock; null is ignored, and an IOException from close
 * still reaches the caller.
 */
package game.callback;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    public static final void closeQuietly(Closeable closeable) throws IOException {
        if (closeable == null) {
            return;
        }
        synchronized (IoUtils.class) {
            closeable.close();
        }
    }
}
