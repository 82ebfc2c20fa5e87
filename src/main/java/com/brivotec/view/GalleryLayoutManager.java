/*
 * Keeps a selected position and hands each laid-out child's offset from the middle to an optional
 * transformer, once attach binds it to a RecyclerView. Layout passes and scrolls call
 * transformItems. When scrolling turns idle, selectMiddle picks the child nearest the middle, and
 * scrollToPosition selects its target directly. select stores the position and reports it, with
 * its view, to the listener.
 */
package com.brivotec.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of cards with one selected: the card nearest the middle once scrolling stops, or the one
 * scrolled to. Each laid out card is handed to the item transformer with its distance from the
 * middle, in card widths (0 in the middle, negative before it).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    public ItemTransformer itemTransformer;
    public OnItemSelectedListener onItemSelectedListener;
    public RecyclerView recyclerView;
    public int selectedPosition = -1;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectMiddle();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                transformItems();
            }
        });
        // Stored after setLayoutManager; scrollToPosition then selects it again and reports it to
        // the listener.
        this.selectedPosition = selectedPosition;
        scrollToPosition(selectedPosition);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformItems();
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        select(position);
    }

    public final float middle() {
        return (getOrientation() == HORIZONTAL ? getWidth() : getHeight()) / 2f;
    }

    public final float offset(View child) {
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
        float size = horizontal ? child.getWidth() : child.getHeight();
        // A 200 px card centred at 700 in a 1000 px row gives (700-500)/200 = 1.0, one card past
        // the middle. A zero-size child counts as centred, which avoids dividing by zero.
        return size == 0 ? 0 : (center - middle()) / size;
    }

    public final void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(this, child, offset(child));
        }
    }

    public final void selectMiddle() {
        View nearest = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The strict comparison keeps the first of equally near children in child order.
            if (nearest == null || Math.abs(offset(child)) < Math.abs(offset(nearest))) {
                nearest = child;
            }
        }
        if (nearest != null && recyclerView != null) {
            // A child without an adapter position gives NO_POSITION (-1), which select ignores.
            select(recyclerView.getChildAdapterPosition(nearest));
        }
    }

    public final void select(int position) {
        // Negative positions such as NO_POSITION are dropped, so the listener never receives one.
        if (position < 0) {
            return;
        }
        selectedPosition = position;
        if (onItemSelectedListener != null) {
            // findViewByPosition returns null for a position not yet laid out, as right after
            // scrollToPosition, so the listener may get a null view.
            onItemSelectedListener.onItemSelected(recyclerView, findViewByPosition(position), position);
        }
    }
}
