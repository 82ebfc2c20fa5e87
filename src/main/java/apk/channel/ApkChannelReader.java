/*
 * Pulls a key-value channel map out of one block of the APK Signing Block. The block is found
 * through SigningBlockProxy and checked for a fixed 16-byte scheme header and for a length written
 * both before and after the payload. The payload is then decoded as UTF-8 and split into pairs.
 */
package apk.channel;

import apk.zip.SigningBlockProxy;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ApkChannelReader {
    /**
     * Gets channel information embedded in the APK file by looking up the channel block in the
     * APK Signing Block and reading the "CHANNEL" entry of its payload.
     *
     * @param apk APK file
     * @return the channel value or {@code null} if this APK file does not contain channel information.
     */
    static public String readChannel(File apk) throws IOException {
        // Looks up the CHANNEL key in the block with this fixed ID. A missing block, a bad header
        // or an empty payload yields null.
        return readChannelKey(apk, "CHANNEL", 2054712097);
    }

    static public byte[] readV2Payload(File apk, int signatureId) throws IOException {
        return readSigningBlockPayload(apk, signatureId);
    }

    static public byte[] readSigningBlockPayload(File apk, int signatureId)
            throws IOException {
        ByteBuffer signingBlock = SigningBlockProxy.getSigningBlock(apk, signatureId);
        if (signingBlock == null) return null;

        // Each read advances the buffer's position, so the header, first length, payload and
        // repeated length must be taken in this order. A buffer too short for them throws
        // BufferUnderflowException.
        byte[] scheme = "Packer Ng Sig V2".getBytes("UTF-8");
        byte[] schemeRead = new byte[scheme.length];
        signingBlock.get(schemeRead);
        if (!Arrays.equals(schemeRead, scheme)) return null;

        int channelSize = signingBlock.getInt();
        if (channelSize <= 0) return null;

        byte[] payload = new byte[channelSize];
        signingBlock.get(payload);

        int repeatSize = signingBlock.getInt();
        // The length is stored twice and the two must match: 12, then 12 bytes, then 12 passes,
        // but 12 followed by 13 returns null.
        if (repeatSize != channelSize) return null;
        return payload;
    }

    static public String readPayloadString(File apk, int signatureId) throws IOException {
        byte[] payload = ApkChannelReader.readV2Payload(apk, signatureId);
        if (payload == null || payload.length == 0) {
            return null;
        }

        return new String(payload, "UTF-8");
    }

    static public String readChannelKey(File apk, String key, int signatureId) throws IOException {
        Map<String, String> map = readChannelMap(apk, signatureId);
        if (map == null || map.isEmpty()) {
            return null;
        }
        return map.get(key);
    }

    static public Map<String, String> readChannelMap(File apk, int signatureId) throws IOException {

        String data = readPayloadString(apk, signatureId);
        return parseChannelMap(data);
    }

    static public Map<String, String> parseChannelMap(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        // Pairs are split on U+2219 and key from value on U+2218; neither is a regex
        // metacharacter. For "CHANNEL∘gp∙bad" the map is {CHANNEL=gp}. "bad" has one part and is
        // dropped, and so is "K∘", since split drops trailing empties. A repeated key keeps its
        // last value.
        String[] pairs = data.split("\u2219");
        for (String pair : pairs) {
            String[] p = pair.split("\u2218");
            if (p.length == 2) map.put(p[0], p[1]);
        }
        return map;
    }


}
