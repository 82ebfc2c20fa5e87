// Stand-in for the circular floating action menu's layout helper under its shrunk name.
package e.x.a.a;

import android.content.Context;
import android.view.View;

public final class b {

    private b() {
    }

    /** Whether the context lays out right to left. */
    public static boolean a(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
