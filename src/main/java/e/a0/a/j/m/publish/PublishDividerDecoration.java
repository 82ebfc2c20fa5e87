/*
 * Draws a horizontal divider under each visible RecyclerView child except the one at skipIndex,
 * and shifts every divider right from the left padding by a dp-based indent. The constructor
 * passes its arguments to SectionDecoration and starts the indent at 40 dp. setDividerHeight and
 * setSkipIndex change the indent and the skipped child for later draws.
 */
package e.a0.a.j.m.publish;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.share.max.app.ShareMaxApp;

import app.recycler.decor.SectionDecoration;
import app.core.ui.DisplayUtils;

public class PublishDividerDecoration extends SectionDecoration {

    /**
     * Index among the currently attached children, not an adapter position, so 0 skips whichever
     * child is on screen first.
     */
    public int skipIndex = 0;

    /**
     * Held in pixels because both the constructor and setDividerHeight convert from dp before
     * storing.
     */
    public int dividerHeight = 0;

    public PublishDividerDecoration(int resId, int better, int dp, int columnCount) {
        super(resId, better, dp, columnCount);
        dividerHeight = DisplayUtils.dpToPx(ShareMaxApp.getInstance(), 40);
    }

    @Override
    public void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // A null child ends the whole pass, so children after it get no divider.
            if (child == null) {
                return;
            }

            if (i == skipIndex) {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin and is dividerSize tall.
            int top = child.getBottom() + params.bottomMargin;

            // The divider is indented by dividerHeight past the left padding
            int bottom = top + dividerSize;
            divider.setBounds(paddingLeft + dividerHeight, top, paddingRight, bottom);
            divider.draw(c);
        }
    }

    public void setDividerHeight(int height) {
        this.dividerHeight = DisplayUtils.dpToPx(ShareMaxApp.getInstance(), height);
    }

    public void setSkipIndex(int index) {
        this.skipIndex = index;
    }
}
