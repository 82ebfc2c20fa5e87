/*
 * Supplies a vertical list layout whose scrolling can be turned off at runtime through
 * scrollEnabled. It also asks RecyclerView to lay out a fixed 300 pixels beyond the visible area,
 * so nearby comment rows are prepared before they scroll into view.
 */
package com.share.max.mvp.comment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;

public class CommentLayoutManager extends FixedLinearLayoutManager {


    public boolean scrollEnabled = true;

    public CommentLayoutManager(Context context) {
        super(context);
    }

    public CommentLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so setting the flag to false stops drags and flings even when
        // the parent manager would scroll.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        return 300;
    }

}
