// Stand-in for the endless list library's default load-more footer: a loading indicator over a full-width row.
package com.aspsine.irecyclerview.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class DefaultFooterView extends FrameLayout {
    public DefaultFooterView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(new LoadingIndicatorView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
