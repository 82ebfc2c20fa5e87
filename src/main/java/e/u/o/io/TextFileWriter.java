/*
 * Writes text to a file through a BufferedWriter, creating the file and its parent directories
 * when they are missing. FileWriter opens the path without append, so existing content is replaced
 * by the first content; later write calls add to the same stream until close flushes and closes
 * it. IO failures are printed and swallowed; if opening fails, writer stays null and both write
 * and close do nothing.
 */
package e.u.o.io;

import app.core.util.io.FileUtils;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.core.util.io.IoUtils;

public class TextFileWriter implements Closeable {

    public BufferedWriter writer;
    public File file;
    public String path;

    public TextFileWriter(String path, String content) {
        this.path = path;
        this.file = new File(this.path);
        if (!this.file.exists()) {
            try {
                FileUtils.createParentDirs(file);
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            writer = new BufferedWriter(new FileWriter(path));
            write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void write(String content) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        if (writer == null) {
            return;
        }
        try {
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        IoUtils.closeQuietly(writer);
    }

}
