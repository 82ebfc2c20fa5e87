/*
 * Writes an Integer under key. A null bundle, an empty key, null or a non-Integer value writes
 * nothing.
 */
package e.u.y.a.log.param;

import android.os.Bundle;
import android.text.TextUtils;

public class IntValueSetter implements BundleValueSetter {
    @Override
    public void set(Bundle bundle, String key, Object val) {
        if (bundle == null || TextUtils.isEmpty(key)) {
            return;
        }

        if (val == null) {
            return;
        }

        if (!(int.class == val.getClass() || val instanceof Integer)) {
            return;
        }

        bundle.putInt(key, (Integer) val);
    }
}
