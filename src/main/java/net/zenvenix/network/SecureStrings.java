/*
 * encrypt packs text as gzip, then Base64, then DES encryption through DesCipher, and decrypt
 * reverses the same three steps. ResponseHandler relies on decrypt for each response's data field.
 * Both methods keep the text itself in UTF-8 and return null after a caught failure. encodeBase64
 * instead returns the Base64 form of a value's MD5 string.
 */
package net.zenvenix.network;

import android.util.Base64;

import app.util.Md5Utils;

import util.archive.CompressionUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 数据加密，解密
 */
public class SecureStrings {
    /**
     * 解密
     */
    public static String decrypt(String original) {
        //先des解密
        String encrypt = DesCipher.decrypt(original);
        // The plaintext of the DES layer is itself Base64 text, the form that encrypt produced
        // before encrypting.
        byte[] base64Bytes = Base64.decode(encrypt, Base64.NO_WRAP);

        String output = null;
        try {
            //再通过gzip解压
            byte[] uncompress = CompressionUtils.gunzip(base64Bytes);
            // Read as UTF-8 to match the getBytes("UTF-8") call in encrypt.
            output = new String(uncompress, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Null when gunzip throws, for example on bytes that are not gzip data.
        return output;
    }
    /**
     * 加密
     */
    public static String encrypt(String original) {
        String output = null;
        try {
            byte[] uncompress = original.getBytes("UTF-8");
            //先gzip进行压缩
            byte[] compress = CompressionUtils.gzip(uncompress);
            String base64 = Base64.encodeToString(compress, Base64.NO_WRAP);
            base64 = base64.replaceAll("\n","");
            base64 = base64.replaceAll("\r","");
            //再用des加密
            output = DesCipher.encrypt(base64);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 用 Base64 编码
     */
    public static String encodeBase64(String value) {
        //对value进行MD5加密
        String newValue = "";
        try {
            // Encodes the bytes of the MD5 string rather than a raw digest; any exception leaves
            // the empty string as the result.
            byte[] base64 = Md5Utils.md5Utf8(value).getBytes("UTF-8");
            //再 base64
            newValue = Base64.encodeToString(base64, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newValue;
    }
}
