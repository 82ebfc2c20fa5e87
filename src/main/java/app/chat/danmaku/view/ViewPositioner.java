/*
 * Static helpers that set a view's top margin from an anchor group's geometry; the view's layout
 * params must be MarginLayoutParams.
 */
package app.chat.danmaku.view;

import android.view.View;
import android.view.ViewGroup;

import app.core.ui.DisplayUtils;

public class ViewPositioner {
    public ViewPositioner () {

    }

    /**
     * The first child's measured height stands for one row; with no children it falls back to 100
     * dp.
     */
    private static int getContainerFirstChildHeight(ViewGroup container) {
        return container.getChildCount() > 0 ?
                container.getChildAt(0).getMeasuredHeight() :
                DisplayUtils.dpToPx(100);
    }

    public static void alignBelowGroup(ViewGroup anchor, View view) {
        if (anchor == null || view == null) {
            return;
        }


        int oneLineHeight = getContainerFirstChildHeight(anchor);
        // An unmeasured first child reports 0, so the same 100 dp fallback applies.
        if (oneLineHeight <= 0) {
            oneLineHeight = DisplayUtils.dpToPx(100);
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Anchor's screen y plus one row, minus half the screen height: an anchor at 300 with a
        // 150 row on a 2000 screen gives -550.
        layoutParams.topMargin = location[1] + oneLineHeight - DisplayUtils.getScreenHeight(anchor.getContext()) / 2;
        view.setLayoutParams(layoutParams);
    }

    public static void alignToGroupBottom(ViewGroup anchor, View view) {
        if (anchor == null || view == null) {
            return ;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        layoutParams.topMargin = anchor.getHeight();
        view.setLayoutParams(layoutParams);
    }
}
