/*
 * Strategy that writes one value into a Bundle under a key.
 */
package e.u.y.a.log.param;

import android.os.Bundle;

public interface BundleValueSetter {
    void set(Bundle bundle, String key, Object val);
}
