// Stand-in for the circular floating action menu's mask: a plain view laid over the screen behind the open menu.
package com.oguzdev.circularfloatingactionmenu.library;

import android.content.Context;
import android.view.View;

public class MaskView extends View {
    public MaskView(Context context) {
        super(context);
    }
}
