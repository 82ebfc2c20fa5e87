/*
 * A do-nothing PathResolver: paths come back unchanged, getFile gives null and setMode ignores its
 * input, with one shared instance from getDefault.
 */
package app.media.storage;

import java.io.File;

public class DefaultPathResolver implements PathResolver {

    public static final DefaultPathResolver DEFAULT = new DefaultPathResolver();

    public static DefaultPathResolver getDefault() {
        return DEFAULT;
    }

    @Override
    public String normalizePath(String path) {
        return path;
    }

    @Override
    public File getFile(String path) {
        return null;
    }

    @Override
    public void setMode(String path, int perm) {

    }
}
