/*
 * Turns a string into a base-36 key derived from its MD5 digest.
 */
package app.net.hash;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
    public String toBase36Hash(String source) {
        // getBytes uses the platform default charset, so for non-ASCII text the digest input
        // depends on it.
        byte[] data = md5Digest(source.getBytes());
        // BigInteger reads the 16 digest bytes as a signed number, and abs removes any minus sign
        // before the value is printed in base 36.
        return new BigInteger(data).abs().toString(36);
    }

    public final byte[] md5Digest(byte[] bytes) {
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            result = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
