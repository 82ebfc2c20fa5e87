package apk.zip;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The APK Signing Block of a zip file: it stands right before the central directory and holds
 * ID-value entries, each a little-endian long length, an int ID and the value.
 */
public final class SigningBlockUtils {

    public static final long MAGIC_LO = 0x20676953204b5041L;
    public static final long MAGIC_HI = 0x3234206b636f6c42L;
    public static final int EOCD_SIGNATURE = 0x06054b50;

    /**
     * The central directory's offset and the position of the end-of-central-directory record.
     */
    public static Pair<Long, Long> findCentralDirectory(FileChannel channel) throws IOException {
        long size = channel.size();
        if (size < 22) {
            throw new IOException("Not a zip file");
        }
        ByteBuffer tail = ByteBuffer.allocate((int) Math.min(size, 22 + 0xffff)).order(ByteOrder.LITTLE_ENDIAN);
        long tailStart = size - tail.capacity();
        channel.read(tail, tailStart);
        for (int i = tail.capacity() - 22; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xffff) == tail.capacity() - 22 - i) {
                return Pair.of(tail.getInt(i + 16) & 0xffffffffL, tailStart + i);
            }
        }
        throw new IOException("No end of central directory");
    }

    /**
     * The whole signing block and its offset in the file; a null block when the zip has none.
     */
    public static Pair<ByteBuffer, Long> findSigningBlock(FileChannel channel) throws IOException {
        long centralDirOffset = findCentralDirectory(channel).getFirst();
        if (centralDirOffset < 32) {
            return Pair.of(null, centralDirOffset);
        }
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        channel.read(footer, centralDirOffset - 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            return Pair.of(null, centralDirOffset);
        }
        long blockSize = footer.getLong(0);
        if (blockSize < 24 || blockSize + 8 > centralDirOffset) {
            throw new IOException("Bad APK Signing Block size " + blockSize);
        }
        long blockOffset = centralDirOffset - blockSize - 8;
        ByteBuffer block = ByteBuffer.allocate((int) (blockSize + 8)).order(ByteOrder.LITTLE_ENDIAN);
        channel.read(block, blockOffset);
        block.flip();
        return Pair.of(block, blockOffset);
    }

    /**
     * The block's values by ID, each a little-endian view of the block; null without a block.
     */
    public static Map<Integer, ByteBuffer> readIdValues(ByteBuffer block) throws IOException {
        if (block == null) {
            return null;
        }
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        ByteBuffer entries = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        entries.limit(block.limit() - 24);
        entries.position(8);
        while (entries.remaining() >= 12) {
            long length = entries.getLong();
            if (length < 4 || length > entries.remaining()) {
                throw new IOException("Bad APK Signing Block entry length " + length);
            }
            int id = entries.getInt();
            ByteBuffer value = entries.slice().order(ByteOrder.LITTLE_ENDIAN);
            value.limit((int) length - 4);
            values.put(id, value);
            entries.position(entries.position() + (int) length - 4);
        }
        return values;
    }
}
