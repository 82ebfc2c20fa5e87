package e.u.o.files;

import java.io.File;

/**
 * Anything that can hand out a single File through getFile.
 */
public interface FileSource {
    File getFile();
}
