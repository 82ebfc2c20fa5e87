/*
 * Spaces and paints dividers between RecyclerView items, with per-position overrides from a list
 * of DecorItem sections. getItemOffsets reserves space after each item except the last, sized by
 * spacing plus the size of any matching section. onDraw then paints the dividers, passing vertical
 * lists to the subclass's drawVertical and handling horizontal ones here. Both paths find a
 * position's section with a first-match scan, so where sections overlap the earlier one in the
 * list wins.
 */
package app.recycler.decor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int dividerSize;
    public final int spacing;
    public final ColorDrawable divider;
    /**
     * An empty list gives every item the plain divider and spacing; setSections replaces the list
     * wholesale.
     */
    public List<DecorItem> sections;

    public SectionDecoration(int orientation, int spacing, @ColorInt int backgroundColor, int dividerSize) {
        this.sections = new ArrayList<>();
        this.divider = new ColorDrawable(backgroundColor);
        this.orientation = orientation;
        this.spacing = spacing;
        this.dividerSize = dividerSize;
    }

    /**
     * Example: with spacing 8, if the first section holding the position has size 4, the offset is
     * 12; with no match it is 8.
     */
    public int getOffset(int position) {
        for (int i = 0; i < sections.size(); i++) {
            DecorItem section = sections.get(i);
            if (section.getPositions().contains(position)) {
                return spacing + section.getSize();
            }
        }
        return spacing;
    }

    public DecorItem findSection(int position) {
        for (int i = 0; i < sections.size(); i++) {
            DecorItem section = sections.get(i);
            if (section.getPositions().contains(position)) {
                return section;
            }
        }
        return null;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Any orientation value other than VERTICAL is drawn as horizontal.
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public abstract void drawVertical(Canvas c, RecyclerView recyclerView);

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int top = parent.getPaddingTop();
        int left;
        int right;
        int bottom;
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            if (child == null) {
                // Ends the whole loop at the first null child, so the children after it get no
                // divider on this pass.
                break;
            }

            final int adapterPosition = parent.getChildLayoutPosition(child);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            top = parent.getPaddingTop();
            bottom = child.getHeight() - parent.getPaddingBottom();
            // The strip starts just past the child's right edge plus its right margin and is
            // dividerSize wide.
            left = child.getRight() + params.rightMargin;
            right = left + dividerSize;

            ColorDrawable targetDrawable = divider;
            DecorItem section = findSection(adapterPosition);
            if (section != null) {
                // Section insets move each edge separately; for example, left and right insets of
                // 2 move the strip 2 pixels right without changing its width.
                left += section.getLeft();
                top += section.getTop();
                right += section.getRight();
                bottom += section.getBottom();

                // Draws with the section's own color instead of the shared divider.
                targetDrawable = section.getColorDrawable();
                targetDrawable.setBounds(left, top, right, bottom);
            } else {
                targetDrawable.setBounds(left, top, right, bottom);
            }

            targetDrawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int totalCount = state.getItemCount();
        int lastPosition = totalCount - 1;
        int position = parent.getChildLayoutPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // GridLayoutManager extends LinearLayoutManager, so the second test excludes grids; grids
        // and other managers keep whatever the superclass call set.
        if (layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager)) {
            if (orientation == RecyclerView.VERTICAL) {
                // Only items before the last get space: with 5 items, positions 0 to 3 get offsets
                // and position 4 falls through to zero.
                if (position != lastPosition) {
                    outRect.set(0, 0, 0, getOffset(position));
                    return;
                }
            } else {
                if (position != lastPosition) {
                    outRect.set(0, 0, getOffset(position), 0);
                    return;
                }
            }

            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Keeps the given list itself, so later changes to that list affect the next layout and draw.
     */
    public void setSections(List<DecorItem> sections) {
        this.sections = sections;
    }
}
