/*
 * Singleton helpers for family screens: binding a clickable family name link, testing and naming
 * role codes, and shortening large counts with metric suffixes.
 */
package family.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

public final class FamilyTextUtils {

    public static final FamilyTextUtils INSTANCE = new FamilyTextUtils();

    public final void bindFamilyLink(TextView textView, String str, String str2) {
        bindFamilyLinkFrom(textView, str, str2, "family_tag");
    }

    /**
     * An empty or null name hides the view and sets no listener; otherwise the view shows str, and
     * a tap opens family str2 with source tag str3.
     */
    public final void bindFamilyLinkFrom(TextView textView, String str, String str2, String str3) {
        if (textView != null) {
            if (TextUtils.isEmpty(str)) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
            textView.setOnClickListener(new FamilyDetailClickListener(str, str2, str3));
        }
    }

    public final boolean isAdmin(int i) {
        return i == 2;
    }

    public final boolean isCaptain(int i) {
        return i == 8;
    }

    public final boolean isCoCaptain(int i) {
        return i == 4;
    }

    public final boolean isHost(int i) {
        return i == -10;
    }

    public final boolean isManager(int i) {
        return isCaptain(i) || isCoCaptain(i) || isAdmin(i);
    }

    /**
     * A plain member (1) qualifies only with status approved; managers and hosts qualify whatever
     * the status.
     */
    public final boolean isAllowedRole(int i, String str) {
        return (i == 1 && "approved".equals(str)) || isManager(i) || isHost(i);
    }

    public final String roleName(int i) {
        return i != -10 ? i != 2 ? i != 4 ? i != 8 ? "member" : "captain" : "co-captain" : "admin" : "host";
    }

    /**
     * Values under 1000 come back as plain digits. Otherwise the exponent is floor(log base 1000),
     * raised by one when rounding would print 1000. For example, 1500 gives 1.5, which prints as
     * 2K, while 999600 gives 999.6, which rounds to 1000 and so becomes 1M.
     */
    public final String formatCount(long j) {
        if (j < 1000) {
            return j + "";
        }
        double d2 = (double) j;
        int log = (int) (Math.log(d2) / Math.log(1000.0d));
        if (Math.round(d2 / Math.pow(1000.0d, (double) log)) >= 1000) {
            log++;
        }
        Locale locale = Locale.US;
        String format = String.format(locale, "%.0f%c", Arrays.copyOf(new Object[]{Double.valueOf(d2 / Math.pow(1000.0d, (double) log)), Character.valueOf("KMGTPE".charAt(log - 1))}, 2));
        return format;
    }
}
