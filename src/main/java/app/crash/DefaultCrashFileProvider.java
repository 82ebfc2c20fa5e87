/*
 * Supplies a new crash log file on each call, named crash-log-<timestamp>.txt inside the given
 * directory. When no directory was given, it falls back to the app's cache crash directory.
 */
package app.crash;

import java.io.File;

import e.u.o.files.FileSource;
import app.core.ui.context.AppContextHolder;

public class DefaultCrashFileProvider implements FileSource {

    public File dir;

    public DefaultCrashFileProvider(File dir) {
        this.dir = dir;
    }

    @Override
    public File getLogFile() {
        if (dir == null) {
            dir = CrashFiles.getCrashDir(AppContextHolder.getContext());
        }

        String fileName = "crash-log-" + CrashFiles.currentTimestamp() + ".txt";
        return new File(dir, fileName);
    }
}
