package support.apk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes one id-value pair of an APK's signing block, the block that stands between the
 * zip entries and the central directory ("APK Sig Block 42"). Writing keeps the other pairs and
 * moves the central directory's offset in the end record; an APK without a block gets one.
 */
public final class FileIo {
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    private static final int EOCD_SIGNATURE = 0x06054b50;

    /** The value of the pair with this id, little-endian, or null when the APK has none. */
    public static ByteBuffer read(File file, int blockId) throws IOException {
        try (RandomAccessFile apk = new RandomAccessFile(file, "r")) {
            byte[] value = pairs(apk, centralDirectory(apk)).get(blockId);
            return value == null ? null : ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        }
    }

    /** Puts the value's remaining bytes under the id, in place of any value it had. */
    public static void write(File file, int blockId, ByteBuffer value) throws IOException {
        try (RandomAccessFile apk = new RandomAccessFile(file, "rw")) {
            long[] cd = centralDirectory(apk);
            Map<Integer, byte[]> pairs = pairs(apk, cd);
            byte[] bytes = new byte[value.remaining()];
            value.duplicate().get(bytes);
            pairs.put(blockId, bytes);

            long pairsSize = 0;
            for (byte[] v : pairs.values()) {
                pairsSize += 12 + v.length;
            }
            ByteBuffer block = ByteBuffer.allocate((int) (pairsSize + 8 + 8 + 16)).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(pairsSize + 8 + 16);
            for (Map.Entry<Integer, byte[]> pair : pairs.entrySet()) {
                block.putLong(4 + pair.getValue().length).putInt(pair.getKey()).put(pair.getValue());
            }
            block.putLong(pairsSize + 8 + 16).put(MAGIC);

            byte[] tail = new byte[(int) (apk.length() - cd[0])];
            apk.seek(cd[0]);
            apk.readFully(tail);
            long newCdOffset = cd[2] + block.capacity();
            ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN).putInt((int) (cd[1] - cd[0] + 16), (int) newCdOffset);
            apk.seek(cd[2]);
            apk.write(block.array());
            apk.write(tail);
            apk.setLength(newCdOffset + tail.length);
        }
    }

    /** {central directory offset, end record offset, signing block start (the offset when there is none)}. */
    private static long[] centralDirectory(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        for (long at = length - 22; at >= Math.max(0, length - 22 - 0xffff); at--) {
            apk.seek(at);
            if (Integer.reverseBytes(apk.readInt()) == EOCD_SIGNATURE) {
                apk.seek(at + 20);
                if (at + 22 + Short.toUnsignedInt(Short.reverseBytes(apk.readShort())) == length) {
                    apk.seek(at + 16);
                    long cdOffset = Integer.toUnsignedLong(Integer.reverseBytes(apk.readInt()));
                    return new long[] {cdOffset, at, blockStart(apk, cdOffset)};
                }
            }
        }
        throw new IOException("not a zip file: no end of central directory record");
    }

    private static long blockStart(RandomAccessFile apk, long cdOffset) throws IOException {
        if (cdOffset < 32) {
            return cdOffset;
        }
        byte[] footer = new byte[24];
        apk.seek(cdOffset - 24);
        apk.readFully(footer);
        ByteBuffer buffer = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
        long size = buffer.getLong();
        byte[] magic = new byte[16];
        buffer.get(magic);
        if (!java.util.Arrays.equals(MAGIC, magic) || size < 24 || size + 8 > cdOffset) {
            return cdOffset;
        }
        return cdOffset - size - 8;
    }

    private static Map<Integer, byte[]> pairs(RandomAccessFile apk, long[] cd) throws IOException {
        Map<Integer, byte[]> pairs = new LinkedHashMap<>();
        long start = cd[2] + 8, end = cd[0] - 24;
        if (cd[2] == cd[0]) {
            return pairs;
        }
        byte[] data = new byte[(int) (end - start)];
        apk.seek(start);
        apk.readFully(data);
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() >= 12) {
            long size = buffer.getLong();
            if (size < 4 || size > buffer.remaining()) {
                throw new IOException("broken APK signing block");
            }
            int id = buffer.getInt();
            byte[] value = new byte[(int) size - 4];
            buffer.get(value);
            pairs.put(id, value);
        }
        return pairs;
    }
}
