/*
 * Writes a String array under key. A null bundle, an empty key, null or any other type is skipped.
 */
package e.u.y.a.log.param;

import android.os.Bundle;
import android.text.TextUtils;

public class StringArrayValueSetter implements BundleValueSetter {
    @Override
    public void set(Bundle bundle, String key, Object val) {
        if (bundle == null || TextUtils.isEmpty(key)) {
            return;
        }

        if (val == null) {
            return;
        }

        if (!(val instanceof String[])) {
            return;
        }

        bundle.putStringArray(key, (String[]) val);
    }
}
