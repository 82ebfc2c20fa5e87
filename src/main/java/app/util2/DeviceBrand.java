/*
 * Holds one shared instance that URL-encodes the device brand as UTF-8 at construction, for
 * example "Foo Bar" becoming "Foo+Bar".
 */
package app.util2;

import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * <pre>
 *     desc   : 设备品牌处理的相关功能工具类
 * </pre>
 */
public class DeviceBrand {
    public static final DeviceBrand instance = new DeviceBrand();
    public String encodedBrand = "";

    public static DeviceBrand getInstance(){
        return instance;
    }

    public DeviceBrand(){
        try {
            encodedBrand = URLEncoder.encode(Build.BRAND,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getBrand(){
        // An empty encoding, such as after a failed encode, falls back to the raw brand with
        // spaces turned into underscores.
        if (TextUtils.isEmpty(encodedBrand)){
            return Build.BRAND.replace(" ","_");
        }
        return encodedBrand;
    }




}
