package app.login.smsretriever;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The phone numbers that the device tells of its SIM card (none without the permission).
 */
public class PhoneNumberUtil {

    public static ArrayList<String> getPhoneNumbers(Context context) {
        ArrayList<String> numbers = new ArrayList<>();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephonyManager != null ? telephonyManager.getLine1Number() : null;
            if (!TextUtils.isEmpty(number)) {
                numbers.add(number);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return numbers;
    }
}
