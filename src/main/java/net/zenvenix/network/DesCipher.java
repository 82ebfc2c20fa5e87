/*
 * Encrypts and decrypts strings with DESede in ECB mode with PKCS5 padding. It uses one 24-byte
 * key, derived when the class loads by toKeyBytes from the MD5 string of a key text. encrypt
 * returns Base64 without line breaks, and decrypt expects that same form. Both print any cipher
 * exception and return null.
 */
package net.zenvenix.network;

import android.util.Base64;

import app.util.Md5Utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 采用DesCipher加密解密
 */
public class DesCipher {
    /**
     * Shared by encrypt and decrypt, so both ends must derive it from the same key text.
     */
    public static final byte[] secretKey = toKeyBytes("YOUR_SECRET_KEY");

    public static byte[] toKeyBytes(String keyStr) {
        String md5 = Md5Utils.md5Utf8(keyStr);
        String hexStr = new String(md5);
        byte[] keyBytes = hexStr.getBytes();
        //因为des加密算法要求key必须为24位，所以只取前24位
        byte[] skey = new byte[24];
        // The MD5 string must give at least 24 bytes, or this copy throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0 ; i < 24 ; i++) {
            skey[i] = keyBytes[i];
        }
        return skey;

    }
    /**
     * 解密
     */
    public static String decrypt(String original) {
        byte[] decodeBase64 = Base64.decode(original, Base64.NO_WRAP);
        Cipher cipher;
        byte[] destin = null;
        try {
            SecretKey deskey = new SecretKeySpec(secretKey, "DESede");
            cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, deskey);
            destin = cipher.doFinal(decodeBase64);
            // Uses the platform default charset, the same one that encrypt's getBytes uses.
            return new String(destin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String original) {
        byte[] data = original.getBytes();
        Cipher cipher;
        byte[] cipherData = null;
        try {
            SecretKey deskey = new SecretKeySpec(secretKey, "DESede");
            cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            cipherData = cipher.doFinal(data);
            return Base64.encodeToString(cipherData, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
