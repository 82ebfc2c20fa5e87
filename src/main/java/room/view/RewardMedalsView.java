/*
 * Shows a row of reward medal icons capped at the number that fit the screen width. bind must run
 * first: it caches the container and installs a click handler. setMedals copies the list and
 * rebuilds the row. The handler reads medals, canOpenDetail and source at tap time, so later calls
 * take effect without rebinding.
 */
package room.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.FixImageView;

import app.chat.analytics.EventTracker;
import app.core.ui.context.AppContextHolder;
import app.image.loader.ImageLoader;
import com.brivotec.chat.R;
import com.brivotec.chat.profile.RewardMedalsDetailActivity;
import com.brivotec.domain.RewardMedal;

import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardMedalsView {

    /**
     * Computed once when the class loads, from the screen width at that moment minus 20 dp.
     */
    public static final int availableWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20);
    public static final int medalSize = DisplayUtils.dpToPx(30);
    public static final int medalMargin = DisplayUtils.dpToPx(4);
    /**
     * Each medal takes its size plus a margin on both sides. At 3 px per dp on a 1080 px screen:
     * available 1020, item 90 + 24 = 114, row 1020 / 114 = 8.
     */
    public static final int itemWidth = medalSize + medalMargin * 2;
    // How many medals fit into a single row
    public static final int maxVisibleCount = availableWidth / itemWidth;

    public View rootView;
    public LinearLayout medalContainer;
    public List<RewardMedal> medals = new ArrayList<>();
    public boolean canOpenDetail;
    public int source = 2;

    public final void addMedalView(View medalView) {
        if (medalView == null) {
            return;
        }
        // Added before its params are read: addView gives a view without params LinearLayout's
        // default type, which makes the cast below valid.
        medalContainer.addView(medalView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) medalView.getLayoutParams();
        layoutParams.width = medalSize;
        layoutParams.height = medalSize;
        layoutParams.setMarginStart(medalMargin);
        layoutParams.setMarginEnd(medalMargin);
        medalView.setLayoutParams(layoutParams);
    }

    public void bind(View rootView, int source) {
        this.source = source;
        this.rootView = rootView;
        medalContainer = rootView.findViewById(R.id.reward_medal_ll);
        // Taps do nothing until setMedals has enabled the detail screen.
        medalContainer.setOnClickListener(v -> {
            if (!canOpenDetail) {
                return;
            }
            EventTracker.clickProfileBadge(RewardMedalsView.this.source);

            RewardMedalsDetailActivity.start(RewardMedalsView.this.rootView.getContext(), medals);
        });
    }

    /**
     * Text-only ellipsis; addMedalView still gives it the 30 dp square of a medal.
     */
    public final TextView createMoreView() {
        TextView moreView = new TextView(rootView.getContext());
        moreView.setText("……");
        moreView.setTextColor(rootView.getContext().getResources().getColor(R.color.color_666666));
        return moreView;
    }

    /**
     * Uses one grey round drawable as both placeholder and error image.
     */
    public final View createMedalView(RewardMedal medal) {
        FixImageView imageView = new FixImageView(rootView.getContext());
        ImageLoader.fromContext(AppContextHolder.getContext())
                .load(medal.getIcon())
                .error(R.drawable.bg_round_gary_25dp)
                .placeholder(R.drawable.bg_round_gary_25dp)
                .into(imageView);
        return imageView;
    }

    public void setMedals(List<RewardMedal> medals, boolean canOpenDetail) {
        // Copies the list, so later changes to the caller's list don't reach the tap handler.
        this.medals.clear();
        this.medals.addAll(medals);
        this.canOpenDetail = canOpenDetail;
        medalContainer.setVisibility(CollectionUtils.isNotEmpty(medals) ? View.VISIBLE : View.GONE);
        medalContainer.removeAllViews();
        // With exactly maxVisibleCount medals no ellipsis appears. With more, the row shows
        // maxVisibleCount - 1 medals and one "……".
        for (int i = 0; i < medals.size(); i++) {
            // Medals beyond one row are replaced by an ellipsis
            if (medals.size() > maxVisibleCount && i == maxVisibleCount - 1) {
                // With a row of 8 and 10 medals, indices 0 to 6 add medals and index 7 adds the
                // ellipsis: 8 views.
                addMedalView(createMoreView());
                break;
            }
            addMedalView(createMedalView(medals.get(i)));
        }
    }
}
