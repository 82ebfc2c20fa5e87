// Stand-in for ExoPlayer's Cache: whole media files kept under a key.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface Cache {

    /** The file the media of the key is (or would be) kept in. */
    File getFile(String key);

    boolean isCached(String key);

    /** Makes a completely written file the cached media of the key. */
    void commit(String key, File written);
}
