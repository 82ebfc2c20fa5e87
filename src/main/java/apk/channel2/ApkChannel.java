/*
 * Stores and reads a key/value map inside a numbered block of an APK file, with FileIo doing the
 * block access. A map is encoded as one string using two separator characters, turned into UTF-8
 * bytes, and framed by wrapPayload as magic, length, payload, length. readPackedBytes checks that
 * frame when reading it back. writeMap reads the block's current map first and lays the new
 * entries over it, so repeated writes to one block add keys rather than replace the whole map.
 * writeChannel records a CHANNEL value under one fixed block id.
 */
package apk.channel2;

import support.apk.FileIo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ApkChannel {

    public ApkChannel() {
    }

    /**
     * Splits on the entry separator, then splits each entry on the key/value separator. An entry
     * that does not yield exactly two parts is dropped, so an entry with an empty value, or a
     * value containing the key/value separator, is lost. Null or empty input returns null, not an
     * empty map.
     */
    public static Map<String, String> decodeMap(String data) {
        if(data != null && data.length() != 0) {
            HashMap ret = new HashMap();
            String[] entries = data.split("\u2219");
            int count = entries.length;

            for(int index = 0; index < count; ++index) {
                String entry = entries[index];
                String[] pair = entry.split("\u2218");
                if(pair.length == 2) {
                    ret.put(pair[0], pair[1]);
                }
            }

            return ret;
        } else {
            return null;
        }
    }

    /**
     * Writes key, key/value separator, value and entry separator for each entry, so non-empty
     * output always ends with an entry separator. decodeMap tolerates this because String.split
     * drops trailing empty parts. An empty map gives an empty string.
     */
    public static String encodeMap(Map<String, String> map) throws IOException {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = map.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            builder.append((String)entry.getKey());
            builder.append("\u2218");
            builder.append((String)entry.getValue());
            builder.append("\u2219");
        }

        return builder.toString();
    }

    public static byte[] readBytes(File file, int blockId) throws IOException {
        return readPackedBytes(file, blockId);
    }

    /**
     * The payload is returned only when the block starts with the magic bytes and the leading
     * length is positive and equals the trailing length; any mismatch gives null. Fields are read
     * in sequence, so their order must match wrapPayload. A block shorter than the declared fields
     * makes ByteBuffer.get throw BufferUnderflowException rather than return null.
     */
    public static byte[] readPackedBytes(File file, int blockId) throws IOException {
        ByteBuffer buffer = FileIo.read(file, blockId);
        if(buffer == null) {
            return null;
        } else {
            byte[] magic = "Packer Ng Sig V2".getBytes("UTF-8");
            byte[] header = new byte[magic.length];
            buffer.get(header);
            if(Arrays.equals(magic, header)) {
                int length = buffer.getInt();
                if(length > 0) {
                    byte[] payload = new byte[length];
                    buffer.get(payload);
                    int trailingLength = buffer.getInt();
                    if(trailingLength == length) {
                        return payload;
                    }
                }
            }

            return null;
        }
    }

    /**
     * An empty payload is treated like a missing one, so readMap passes null to decodeMap in both
     * cases.
     */
    public static String readString(File file, int blockId) throws IOException {
        byte[] bytes = readBytes(file, blockId);
        return bytes != null && bytes.length != 0?new String(bytes, "UTF-8"):null;
    }

    public static Map<String, String> readMap(File file, int blockId) throws IOException {
        return decodeMap(readString(file, blockId));
    }

    // Layout: magic, payload length, payload, payload length (little-endian)
    public static ByteBuffer wrapPayload(byte[] payload) throws UnsupportedEncodingException {
        byte[] magic = "Packer Ng Sig V2".getBytes("UTF-8");
        int magicLength = magic.length;
        byte lengthSize = 4;
        int payloadLength = payload.length;
        // Capacity counts the magic twice although it is written once. With the 16-byte magic and
        // a 10-byte payload, the capacity is (16 + 4) * 2 + 10 = 50, while 16 + 4 + 10 + 4 = 34
        // bytes are put.
        ByteBuffer buffer = ByteBuffer.allocate((magicLength + lengthSize) * 2 + payloadLength);
        // Both length fields are written little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(magic);
        buffer.putInt(payloadLength);
        buffer.put(payload);
        buffer.putInt(payloadLength);
        // flip sets the limit to the bytes actually written and the position to 0, so FileIo.write
        // sees exactly magic, length, payload, length and none of the spare capacity.
        buffer.flip();
        return buffer;
    }

    public static void writePayload(File file, byte[] payload, int blockId) throws IOException {
        writePacked(file, payload, blockId);
    }

    /**
     * Stores the channel under the key CHANNEL in the fixed block id, merging it with any entries
     * already in that block.
     */
    public static void writeChannel(File file, String channel) throws IOException {
        writeEntry(file, "CHANNEL", channel, 2054712097);
    }

    public static void writePacked(File file, byte[] payload, int blockId) throws IOException {
        FileIo.write(file, blockId, wrapPayload(payload));
    }

    public static void writeString(File file, String value, int blockId) throws IOException {
        writePayload(file, value.getBytes("UTF-8"), blockId);
    }

    public static void writeEntry(File file, String key, String value, int blockId) throws IOException {
        HashMap map = new HashMap();
        map.put(key, value);
        writeMap(file, map, blockId);
    }

    /**
     * A null or empty map writes nothing. Otherwise new values overwrite equal keys: stored
     * {CHANNEL=a, x=1} plus {CHANNEL=b} is written as {CHANNEL=b, x=1}. When the block is absent
     * or fails the frame check, readMap returns null and only the new values are written.
     */
    public static void writeMap(File file, Map<String, String> values, int blockId) throws IOException {
        if(values != null && !values.isEmpty()) {
            Map existing = readMap(file, blockId);
            HashMap merged = new HashMap();
            if(existing != null) {
                merged.putAll(existing);
            }

            merged.putAll(values);
            writeString(file, encodeMap(merged), blockId);
        }
    }
}
