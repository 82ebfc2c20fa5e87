/*
 * Finds the list position of the user's country in string-array resources, preferring the stored
 * country code and falling back to the device time zone.
 */
package e.i0.u0.locale;

import android.content.Context;
import android.text.TextUtils;

import com.syvano.compose.R;

import app.core.ui.context.AppContextHolder;
import app.userconfig.LanguageManager;

import java.util.Arrays;
import java.util.TimeZone;

public class LocaleHelper {

    public static final LocaleHelper INSTANCE = new LocaleHelper();

    public static LocaleHelper getInstance() {
        return INSTANCE;
    }

    public int indexOfCode(String code, int arrayResId) {
        Context context = AppContextHolder.getAppContext();
        String[] codeArr = context.getResources().getStringArray(arrayResId);
        // A code not in the array gives -1, clamped to 0, so a miss and the first entry look the
        // same.
        return Math.max(Arrays.asList(codeArr).indexOf(code), 0);
    }

    public int currentCountryIndex() {
        String countryCode = LanguageManager.getInstance().getCountryCode();
        String timeZoneCode = TimeZone.getDefault().getID();

        if(!TextUtils.isEmpty(countryCode)){
            // The country code is uppercased before the lookup; without one, the default time zone
            // ID, such as "Europe/Paris", is searched instead.
            return indexOfCode(countryCode.toUpperCase(),  R.array.country_code);
        } else if(!TextUtils.isEmpty(timeZoneCode)){
            return indexOfCode(timeZoneCode,  R.array.time_zone_code);
        } else {
            return 0;
        }
    }
}
