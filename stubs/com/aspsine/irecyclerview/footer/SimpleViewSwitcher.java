// Stand-in for the endless list library's view switcher: a frame showing one view at a time.
package com.aspsine.irecyclerview.footer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SimpleViewSwitcher extends FrameLayout {
    public SimpleViewSwitcher(Context context) {
        super(context);
    }

    public void setView(View view) {
        removeAllViews();
        addView(view);
    }
}
