/*
 * Builds one child view per adapter item, so a child's index equals its adapter position. A single
 * selection is tracked in selectedPosition and mirrored into the adapter's selectedSet and each
 * view's selected state. A tap reaches the click listener first, then setDefaultClicked, which
 * callers can also call to preselect a tag without a tap.
 */
package com.brivotec.chat.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.widget.tag.TagAdapter;

/**
 * A FlowLayout that shows a TagAdapter's tags and keeps one of them selected: a tap on a tag
 * selects it and unselects the one selected before, after telling the tag click listener.
 */
public class TagFlowLayout extends FlowLayout {
    public TagAdapter tagAdapter;
    /**
     * -1 means no tag is selected; setAdapter resets it because the old views are removed.
     */
    public int selectedPosition = -1;
    public OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        this.selectedPosition = -1;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            // Copied into a final local so each click handler selects its own position.
            final int position = i;
            tagView.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, this);
                }
                setDefaultClicked(position);
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setDefaultClicked(int position) {
        // Ignores a missing adapter, an out-of-range position and the tag already selected, so
        // onSelected is not called twice for the same tag.
        if (tagAdapter == null || position < 0 || position >= getChildCount() || position == selectedPosition) {
            return;
        }
        // Unselects the previous tag in the set, in the view and in the adapter before the new one
        // is selected, so only one position stays selected.
        if (selectedPosition >= 0) {
            tagAdapter.selectedSet.remove(selectedPosition);
            getChildAt(selectedPosition).setSelected(false);
            tagAdapter.onUnselected(selectedPosition, getChildAt(selectedPosition));
        }
        selectedPosition = position;
        tagAdapter.selectedSet.add(position);
        getChildAt(position).setSelected(true);
        tagAdapter.onSelected(position, getChildAt(position));
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
