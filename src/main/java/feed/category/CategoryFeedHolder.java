/*
 * Shows a horizontal row of feed category tags with an optional guide button that steps the row
 * forward one item per tap. The constructor wires the list, its layout manager and spacing;
 * bindCategories installs a fresh adapter on each call and decides whether the guide appears. The
 * click listener in categoryTags must be assigned before binding, or the new adapter never
 * receives it.
 */
package feed.category;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.CateTag;
import com.syvano.FeedCategory;

import e.u.ui.CollectionUtils;
import e.u.ui.callback.ItemClickListener;
import app.feed.holder.FeedViewHolder;
import app.feed.main.list.CategoryTagAdapter;
import app.core.ui.DisplayUtils;

import java.util.List;

public class CategoryFeedHolder extends FeedViewHolder {
    /**
     * Next adapter position the guide scrolls to; starting at 1 means the first tap moves item 1
     * to the left edge, past the first item already in view.
     */
    public int scrollPos = 1;
    public RecyclerView categoryList;
    public ItemClickListener<CateTag> categoryTags;
    public FrameLayout hotGuide;
    public final LinearLayoutManager layoutManager;

    public CategoryFeedHolder(View itemView) {
        super(itemView);
        categoryList = (RecyclerView) itemView.findViewById(R.id.rcv_recommend);
        hotGuide = (FrameLayout) itemView.findViewById(R.id.fl_hot_guide_to_ring);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryList.setLayoutManager(layoutManager);
        categoryList.addItemDecoration(new CategorySpacingDecoration(10));
    }

    public void bindCategories(List<FeedCategory> categories) {
        // Empty or null input returns early, leaving any earlier adapter and the guide's
        // visibility untouched.
        if (CollectionUtils.isEmpty(categories)) {
            return;
        }

        CategoryTagAdapter adapter = new CategoryTagAdapter(categories);
        if (categoryTags != null) {
            adapter.setOnItemClickListener(categoryTags);
        }
        categoryList.setAdapter(adapter);
        // The guide only appears with three or more categories. With four, taps scroll to
        // positions 1, 2 and 3, then scrollPos reaches 4, resets to 0, and the cycle repeats.
        if (categories.size() >= 3) {
            hotGuide.setVisibility(View.VISIBLE);
            hotGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Step through the categories, wrapping back to the start
                    if (scrollPos >= adapter.getItemCount()) {
                        scrollPos = 0;
                    }
                    layoutManager.scrollToPositionWithOffset(scrollPos++, 0);
                }
            });
        } else {
            hotGuide.setVisibility(View.GONE);
        }
    }


    public static class CategorySpacingDecoration extends RecyclerView.ItemDecoration {
        public int startMargin;
        public int endMargin;

        public CategorySpacingDecoration(int spacing) {
            startMargin = DisplayUtils.dpToPx(ShareMaxApp.getInstance(), spacing);
            endMargin = DisplayUtils.dpToPx(ShareMaxApp.getInstance(), 30f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets the left margin; every item gets the small right gap except the
            // last, which gets a fixed 30dp instead.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = startMargin;
            }

            outRect.right = parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? endMargin : startMargin;
        }
    }
}
