package app.media.storage;

import java.io.File;

/**
 * Turns a path into its normalized form or a File, and sets a permission mode on it.
 */
public interface PathResolver {
    String normalizePath(String path);

    File getFile(String path);

    void setMode(String path, int perm);

    /**
     * Fetches url ahead of its use; a resolver that keeps no copies does nothing.
     */
    default void add(String url) {
    }

    /**
     * The local address of a path relative to the cache, or the path itself.
     */
    default String getLocalPath(String path) {
        return path;
    }

    /**
     * The address to play url from: its local copy once there is one, else url itself.
     */
    default String getProxyUrl(String url) {
        return url;
    }

    /**
     * The address to play url from now, fetching it for the next time.
     */
    default String getAudioPath(String url) {
        add(url);
        return getProxyUrl(url);
    }
}
