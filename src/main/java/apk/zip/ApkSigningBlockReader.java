package apk.zip;

import java.io.File;
import java.io.IOException;

import app.core.util.io.IoUtils;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * APK Signing Block reader.
 */
public final class ApkSigningBlockReader {
    /**
     * Reads all blocks contained in the APK Signing Block of the provided APK file.
     *
     * @return the blocks keyed by their ID.
     */
    public static Map<Integer, ByteBuffer> readSigningBlocks(File apk) throws IOException {

        // The channel and the file are both closed quietly on success and on failure, channel
        // first.
        RandomAccessFile r = null;
        FileChannel channel = null;
        try {
            r = new RandomAccessFile(apk, "r");
            channel = r.getChannel();
            // Only the first element of the pair found by findSigningBlock is parsed into ID/value
            // blocks.
            return SigningBlockUtils.readIdValues(SigningBlockUtils.findSigningBlock(channel).getFirst());
        } finally {
            IoUtils.closeQuietly(channel);
            IoUtils.closeQuietly(r);
        }
    }

    /**
     * Reads the block with the given ID from the APK Signing Block of the apk.
     *
     * @return the block or <code>null</code> if the APK does not contain it.
     */
    public static ByteBuffer readSigningBlock(File apk, int signatureId)
            throws IOException {
        // Returns null when no map is produced or the ID is absent. The whole signing block is
        // read on every call.
        Map<Integer, ByteBuffer> keyToBlock = readSigningBlocks(apk);
        if (keyToBlock == null) {
            return null;
        }
        ByteBuffer block = keyToBlock.get(signatureId);
        return block;
    }

}
