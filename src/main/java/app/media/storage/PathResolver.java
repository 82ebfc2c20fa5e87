package app.media.storage;

import java.io.File;

/**
 * Turns a path into its normalized form or a File, and sets a permission mode on it.
 */
public interface PathResolver {
    String normalizePath(String path);

    File getFile(String path);

    void setMode(String path, int perm);
}
