/*
 * Declares how a file is opened and a directory listed by path.
 */
package app.assets;

import java.io.IOException;
import java.io.InputStream;

public interface AssetAccessor {

    InputStream open(String path) throws IOException;

    String[] list(String path) throws IOException;
}
