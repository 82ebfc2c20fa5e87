/*
 * Writes a Boolean under key. A null bundle, an empty key, null or any non-Boolean value writes
 * nothing.
 */
package e.u.y.a.log.param;

import android.os.Bundle;
import android.text.TextUtils;

public class BooleanValueSetter implements BundleValueSetter {
    @Override
    public void set(Bundle bundle, String key, Object val) {
        if (bundle == null || TextUtils.isEmpty(key)) {
            return;
        }

        if (val == null) {
            return;
        }

        if (!(val.getClass() == boolean.class || val instanceof Boolean)) {
            return;
        }

        bundle.putBoolean(key, (Boolean) val);
    }
}
