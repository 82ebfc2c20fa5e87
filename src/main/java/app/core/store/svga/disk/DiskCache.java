/*
 * Stores each stream as a file named by the MD5 hex of its key and keeps the folder under maxSize
 * bytes. put copies into a temporary file, renames it into place and then trims. get looks up the
 * same name and touches the file's modification time, which trim reads as recency. Both are
 * synchronized on the cache, so a put and a get on one instance never interleave.
 */
package app.core.store.svga.disk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Downloaded files kept in one folder under a hash of their key; when the folder grows past its
 * limit the least recently used files are removed first.
 */
public class DiskCache {
    public final File dir;
    public final long maxSize;

    public DiskCache(File dir, long maxSize) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        this.dir = dir;
        this.maxSize = maxSize;
    }

    public synchronized File get(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        // Touching the file moves it to the back of trim's deletion order.
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    public synchronized void put(String key, InputStream in) throws IOException {
        // Writing beside the target and renaming means get never returns a half-copied file.
        File tmp = new File(dir, fileOf(key).getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        if (!tmp.renameTo(fileOf(key))) {
            tmp.delete();
            throw new IOException("cannot store " + key);
        }
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        // Deletes oldest first until the total fits: with a limit of 10 and files of 4, 4 and 4
        // bytes, the first is deleted and 8 remain.
        for (int i = 0; size > maxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    private File fileOf(String key) {
        try {
            StringBuilder name = new StringBuilder();
            // %02x keeps the leading zero, so the 16 digest bytes always give 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
