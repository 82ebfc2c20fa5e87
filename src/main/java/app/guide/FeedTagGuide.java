/*
 * Shows a one-time overlay that copies the tag chip of the second visible feed row and points a
 * hand at it. showDelayed runs on each trending refresh; GuideConfig both counts the refresh and
 * decides whether this refresh is the chosen one. After 1000 ms, showTagGuide builds the overlay
 * and posts TagPositionTask. That task leads to TagAnimationTask and TagAnimationListener, which
 * share this guide's handler, overlay and view.
 */
package app.guide;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.XRecyclerView;
import com.share.max.R;

import app.analytics2.AnalyticsEvents;

public class FeedTagGuide extends GuideBase {

    // Accessor used by the delayed task below
    public static void invokeShowTagGuide(FeedTagGuide guide, ViewGroup group, XRecyclerView recyclerView) throws Exception {
        guide.showTagGuide(group, recyclerView);
    }

    public void showDelayed(final ViewGroup group, final XRecyclerView recyclerView) throws NullPointerException {
        // The check increments the trending refresh count as a side effect, so every call counts
        // as one refresh even when nothing is shown.
        if (GuideConfig.getInstance().shouldShowHotTagGuide()) {
            if (group == null || recyclerView == null) {
                return;
            }
            AnalyticsEvents.logFeedtagTag();
            // Exceptions from building the guide, such as an unexpected row layout, are printed
            // and dropped.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        invokeShowTagGuide(FeedTagGuide.this, group, recyclerView);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    public final void showTagGuide(ViewGroup group, XRecyclerView recyclerView) throws Exception {
        // getChildAt returns null when fewer than two rows are attached, which the null check
        // below handles.
        View row = recyclerView.getChildAt(1);
        TextView newsTagView = row == null ? null : (TextView) row.findViewById(R.id.tv_news_tag);
        // The row is missing or has no tag, so move the target refresh one step later. The guide is
        // not marked shown and can come up on a later refresh.
        if (newsTagView == null || TextUtils.isEmpty(newsTagView.getText())) {
            GuideConfig.getInstance().updatePostFeedMoment();
            return;
        }
        overlay = new GuideOverlay();
        // The shown flag is set only once a real tag exists, so an empty row never uses up the
        // guide.
        GuideConfig.getInstance().setTipHotTagShown();
        view = overlay.inflate3(group, R.layout.layout_guide_for_feed_tag);
        final View hand = view.findViewById(R.id.iv_hand);
        final TextView tagView = view.findViewById(R.id.tv_feed_tag);
        // The copy takes the real tag's background and text so it looks the same on the overlay.
        tagView.setBackground(newsTagView.getBackground());
        tagView.setText(newsTagView.getText());
        final int[] location = new int[2];
        newsTagView.getLocationInWindow(location);
        // The copy is placed one tag-height above the real tag's window top.
        tagView.setY(location[1] - newsTagView.getMeasuredHeight());
        // The 100 ms delay lets the overlay measure the copy before the hand is positioned against
        // it.
        handler.postDelayed(new TagPositionTask(this, hand, location, tagView), 100);
    }
}
