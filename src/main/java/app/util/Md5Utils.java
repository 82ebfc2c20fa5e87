/*
 * Computes MD5 digests of strings as lower-case hex. md5 hashes the bytes in the platform default
 * charset and returns "" for null or empty input. md5Utf8 hashes the UTF-8 bytes through
 * bytesToHex and returns null on any exception, including a null string.
 */
package app.util;

import android.text.TextUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff makes the byte unsigned, so -1 becomes "ff" instead of a
                // sign-extended "ffffffff".
                String temp = Integer.toHexString(b & 0xff);
                // Pads single digits, so 0x0a gives "0a" and the 16-byte digest always yields 32
                // characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    //byteToHexString
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            int val = ((int) aByte) & 0xff;
            // Uses the same padding as md5: values 0 to 15 get a leading zero.
            if (val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));

        }
        return sb.toString();
    }

    //md5方法
    public static String md5Utf8(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = string.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            hash = digest.digest();
            return bytesToHex(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
