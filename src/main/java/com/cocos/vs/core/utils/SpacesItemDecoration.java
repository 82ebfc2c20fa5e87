/*
 * Sets only the left and right offsets of RecyclerView items from a single space value. Each item
 * gets half of it on both sides, so neighbours end up a full space apart. A flag chooses whether
 * the list's ends also get margins.
 */
package com.cocos.vs.core.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public int space;
    public boolean isShowLeftRightMargin = false;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    public SpacesItemDecoration(int space, boolean isShowLeftRightMargin) {
        this.space = space;
        this.isShowLeftRightMargin = isShowLeftRightMargin;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Requires an adapter on the RecyclerView, since the last position comes from its item
        // count.
        int lastPosition = parent.getAdapter().getItemCount() - 1;
        if (!isShowLeftRightMargin) {//根据资源去显示(左和右自动为0)
            // space is halved with integer division, so an odd value such as 15 gives 7 per side
            // and a gap of 14.
            outRect.right = outRect.left = space / 2;
            // Without forced margins, the first item loses its left offset and the last item its
            // right one. A single item is at position 0, so it keeps its right half.
            if (parent.getChildPosition(view) == 0) {
                outRect.left = 0;
            } else {
                if (parent.getChildPosition(view) == lastPosition) {
                    outRect.right = 0;
                }
            }
        } else {//强制显示左右边距
            outRect.right = outRect.left = space / 2;
            // With forced margins, the last item gets a full space on its right, while the first
            // item keeps space / 2 on its left.
            if (parent.getChildPosition(view) == lastPosition) {
                outRect.right = space;
            } else {
                if (parent.getChildPosition(view) == 0) {
                }
            }
        }
    }
}
