/*
 * Writes text into a file through a memory-mapped region whose size is fixed when the object is
 * built. mapFile creates the file and its parent directories if absent, then maps it read-write
 * from offset 0. write copies bytes until the region is full, after which each call is only
 * counted in droppedCount. close forces the mapped bytes to storage, closes the file and unmaps
 * the buffer.
 */
package e.u.o.io;

import app.core.util.io.FileUtils;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import app.core.util.io.IoUtils;

public class MappedFileWriter implements Closeable {

    public MappedByteBuffer buffer;
    public File file;
    public String path;
    public RandomAccessFile raf;
    public int droppedCount = 0;

    /**
     * The region is sized by content.length() in chars, so content whose characters take more than
     * one byte each cannot fit whole and write cuts it short.
     */
    public MappedFileWriter(String path, String content) throws IOException {
        mapFile(path, content.length());
        write(content);
    }

    public final void mapFile(String path, int length) throws IOException {
        this.path = path;
        this.file = new File(this.path);
        if (!this.file.exists()) {
            FileUtils.createParentDirs(file);
            file.createNewFile();
        }

        this.raf = new RandomAccessFile(this.file, "rw");
        this.buffer = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, length);
    }

    public void write(String content) {
        // Only this branch counts drops, so empty content or a string that is only partly written
        // is not counted.
        if (this.buffer == null || this.buffer.remaining() <= 0) {
            System.out.println("### ====> mmap可用空间不足, 丢弃 log : " + content);
            droppedCount++;
            return;
        }

        if (!TextUtils.isEmpty(content)) {
            String ds = content;
            // Example: with 5 bytes left, "abcdefg" becomes "abcde"; the byte cut below trims
            // further if those chars encode to more than 5 bytes.
            if (this.buffer.hasRemaining() && content.length() > this.buffer.remaining()) {
                ds = content.substring(0, this.buffer.remaining());
            }

            // multi-byte characters may need more bytes than chars, so cut to the space left
            byte[] bytes = ds.getBytes();
            this.buffer.put(bytes, 0, Math.min(bytes.length, this.buffer.remaining()));
        }
    }

    @Override
    public void close() {
        // force runs before the unmap so that the written bytes reach the file.
        this.buffer.force();
        IoUtils.closeQuietly(this.raf);
        FileUtils.unmap(buffer);
    }

}
