package util.archive;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * The host app's version as the game platform's statistics report it.
 */
public class AppVersionUtils {

    /**
     * The app's version name, empty when the package can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The version for a report: the given name, or "0" when there is none.
     */
    public static String formatHostVer(Context context, String version) {
        return TextUtils.isEmpty(version) ? "0" : version;
    }
}
