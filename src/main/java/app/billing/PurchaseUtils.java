/*
 * Static billing helpers: an MD5 hex digest of a string, and checks that compare a purchase's
 * state code with fixed values. Each state check treats a null purchase as false.
 */
package app.billing;

import billing.api.Purchase;

import java.security.MessageDigest;

/**
 * 工具类
 */
public class PurchaseUtils {

    /**
     * 获取md5编码
     */
    public static String md5(String str) {
        try {
            // The bytes come from the platform default charset, so the digest of non-ASCII text
            // depends on it. A null str throws inside the try and ends in the empty-string return.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF stops negative bytes from sign-extending. A value below 16
                // gives one hex digit, so a 0 is put before it: 0x0A becomes "0a", and the 16-byte
                // digest always gives 32 characters.
                String hexString = Integer.toHexString(b & 0xFF);
                if (hexString.length() < 2) {
                    builder.append(0);
                }
                builder.append(hexString);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断支付是否成功
     */
    public static boolean isSettled(Purchase p) {
        return p != null && p.getPurchaseState() == 8;
    }

    public static boolean isPending(Purchase p) {
        return p != null && p.getPurchaseState() == 1;
    }

    /**
     * 订单取消
     */
    public static boolean isCancelled(Purchase p) {
        return p != null && p.getPurchaseState() == 7;
    }

    public static boolean isNew(Purchase p) {
        return p != null && p.getPurchaseState() == 0;
    }
}
