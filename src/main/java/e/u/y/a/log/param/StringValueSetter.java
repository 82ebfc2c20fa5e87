/*
 * Writes a String under key. The instanceof test also rejects null, and a null bundle or empty key
 * writes nothing.
 */
package e.u.y.a.log.param;

import android.os.Bundle;
import android.text.TextUtils;

public class StringValueSetter implements BundleValueSetter {
    @Override
    public void set(Bundle bundle, String key, Object val) {
        if (bundle == null || TextUtils.isEmpty(key)) {
            return;
        }

        if (!(val instanceof String)) {
            return;
        }

        bundle.putString(key, (String) val);
    }
}
