package e.u.o.files;

import java.io.File;

/**
 * Anything that can hand out a single File through getLogFile.
 */
public interface FileSource {
    File getLogFile();
}
