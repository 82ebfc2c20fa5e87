// Stand-in for androidx.multidex's MultiDex: on this platform every class is already loadable, so there is
// nothing to install.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
