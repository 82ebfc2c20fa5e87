// Stand-in for ExoPlayer's Cache under its shrunk name: whole media files kept under a key.
package e.q.b.d.g0.u;

import java.io.File;

public interface a_2 {

    /** The file the media of the key is (or would be) kept in. */
    File getFile(String key);

    boolean isCached(String key);

    /** Makes a completely written file the cached media of the key. */
    void commit(String key, File written);
}
