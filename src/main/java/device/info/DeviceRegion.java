/*
 * Derives a country code for the device. getSimCountryCode prefers the SIM's ISO country,
 * upper-cased with Locale.US. When that is missing or empty, it falls back to getCountryCode. That
 * method finds the default time zone ID in the time_zone_code array and returns the country_code
 * entry at the same position, so the two resource arrays must stay aligned entry for entry.
 */
package device.info;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syvano.compose.R;

import app.core.ui.context.AppContextHolder;
import e.i0.u0.locale.LocaleHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceRegion {
    public static String getCountryCode() {
        LocaleHelper helper = LocaleHelper.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        int index = helper.indexOfCode(timeZone.getID(), R.array.time_zone_code);
        Context context = AppContextHolder.getContext();
        // AppContextHolder must already hold a context, or this line throws.
        Resources resources = context.getResources();

        String[] countryArray = resources.getStringArray(R.array.country_code);
        List<String> countries = Arrays.asList(countryArray);

        // Only positions from 1 up to the last index of country_code map to a country; position 0,
        // a negative result and any position past the end all give an empty string.
        return index > 0 && countries.size() > index ? countries.get(index) : "";
    }

    public static String getSimCountryCode() {
        TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = "";
        if (tm != null && tm.getSimCountryIso() != null) {
            countryCode = tm.getSimCountryIso().toUpperCase(Locale.US);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        return getCountryCode();
    }
}
