// Stand-in for the endless list library's loading indicator: an indeterminate ProgressBar in the given colour (one
// indicator style only, whatever the id).
package com.aspsine.irecyclerview.footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class LoadingIndicatorView extends ProgressBar {
    public int indicatorId;

    public LoadingIndicatorView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setIndicatorColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }
}
