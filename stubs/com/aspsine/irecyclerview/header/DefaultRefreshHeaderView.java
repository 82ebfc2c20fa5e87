// Stand-in for the endless list library's default refresh header: a loading indicator over a full-width row.
package com.aspsine.irecyclerview.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.aspsine.irecyclerview.footer.LoadingIndicatorView;

public class DefaultRefreshHeaderView extends FrameLayout {
    public DefaultRefreshHeaderView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(new LoadingIndicatorView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
