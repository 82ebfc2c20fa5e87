/*
 * Plain View subclass whose type marks the coloured status bar strip that StatusBarUtils adds on
 * KitKat and finds again with instanceof.
 */
package e.u.ui.statusbar;

import android.content.Context;
import android.view.View;

public class StatusBarView extends View {
    /**
     * Status bar view.
     */
    public StatusBarView(Context context) {
        super(context);
    }
}
