package apk.zip;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Looks up a block of the APK Signing Block by its ID.
 */
public class SigningBlockProxy {
    /**
     * Passes the block ID through unchanged to ApkSigningBlockReader.
     */
    static public ByteBuffer getSigningBlock(File apk, int signatureId)
            throws IOException {
        return ApkSigningBlockReader.readSigningBlock(apk, signatureId);
    }
}
