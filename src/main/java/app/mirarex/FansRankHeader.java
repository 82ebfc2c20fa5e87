/*
 * Fills a fixed top-three header of a fans ranking from views that already exist in the given
 * Activity's layout. The constructor looks up every view once. bind then shows the board count and
 * divider, binds up to three leading items into their matching slot views and sets the update time
 * text. Each filled slot's container forwards clicks with its item to the shared
 * ItemClickListener. The Activity's content must already be set before construction, since every
 * lookup goes through Activity.findViewById.
 */
package app.mirarex;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.Group;

import app.chat.room.util.ColorCache;
import app.display.format.TimeFormatter;
import e.u.ui.CollectionUtils;
import e.u.ui.callback.ItemClickListener;

import com.bumptech.glide.Glide;
import com.brivotec.ui.widgets.TextDrawableView;
import com.share.max.R;
import com.syvano.mirarex.FansRank;
import com.syvano.mirarex.FansRankItem;

import java.util.List;

public class FansRankHeader {
    /**
     * Kept so bindTop can key Glide avatar loads to the Activity.
     */
    private Activity activity;
    private ItemClickListener<FansRankItem> listener;

    /**
     * Each rank slot has a Group, a container, an avatar, a badge, a name and a coin view,
     * numbered 1 to 3; bind fills them from list indices 0, 1 and 2.
     */
    private Group top1Group;
    private Group top2Group;
    private Group top3Group;

    private FrameLayout top1Container;
    private FrameLayout top2Container;
    private FrameLayout top3Container;

    private ImageView top1Avatar;
    private ImageView top2Avatar;
    private ImageView top3Avatar;

    private ImageView top1Badge;
    private ImageView top2Badge;
    private ImageView top3Badge;

    private TextView top1Name;
    private TextView top2Name;
    private TextView top3Name;

    private TextView top1Coins;
    private TextView top2Coins;
    private TextView top3Coins;

    private TextDrawableView boardRankView;
    TextView updateTimeView;
    View divider;

    public FansRankHeader(Activity activity, final ItemClickListener<FansRankItem> listener) {
        this.activity = activity;
        this.listener = listener;

        // group
        top1Group = (Group) findView(activity, R.id.group_top_1);
        top2Group = (Group) findView(activity, R.id.group_top_2);
        top3Group = (Group) findView(activity, R.id.group_top_3);

        // bg
        top1Container = (FrameLayout) findView(activity, R.id.fl_top_1);
        top2Container = (FrameLayout) findView(activity, R.id.fl_top_2);
        top3Container = (FrameLayout) findView(activity, R.id.fl_top_3);

        // avatar
        top1Avatar = (ImageView) findView(activity, R.id.iv_avatar_top_1);
        top2Avatar = (ImageView) findView(activity, R.id.iv_avatar_top_2);
        top3Avatar = (ImageView) findView(activity, R.id.iv_avatar_top_3);

        // badge
        top1Badge = (ImageView) findView(activity, R.id.iv_badge_top1);
        top2Badge = (ImageView) findView(activity, R.id.iv_badge_top2);
        top3Badge = (ImageView) findView(activity, R.id.iv_badge_top3);

        // nickname
        top1Name = (TextView) findView(activity, R.id.tv_name_top_1);
        top2Name = (TextView) findView(activity, R.id.tv_name_top_2);
        top3Name = (TextView) findView(activity, R.id.tv_name_top_3);

        // coins
        top1Coins = (TextView) findView(activity, R.id.tv_coin_num_top_1);
        top2Coins = (TextView) findView(activity, R.id.tv_coin_num_top_2);
        top3Coins = (TextView) findView(activity, R.id.tv_coin_num_top_3);

        // board
        boardRankView = (TextDrawableView) findView(activity, R.id.tv_rank_top_board);

        // update_time
        updateTimeView = (TextView) findView(activity, R.id.tv_update_time);
        divider = findView(activity, R.id.divider);
    }

    /**
     * Unchecked cast of the found view, so the explicit casts at each call site must match the
     * layout's view types or a ClassCastException follows.
     */
    private <T> T findView(Activity activity, @IdRes int viewId) {
        return (T) activity.findViewById(viewId);
    }

    private FansRankItem getItemAt(List<FansRankItem> items, int index) {
        // Returns null both for an empty list and for an index past the end, e.g. a two-item list
        // yields items for indices 0 and 1 and null for 2, which leaves the third slot untouched.
        if (CollectionUtils.isNotEmpty(items) && index < items.size()) {
            return items.get(index);

        } else {
            return null;
        }
    }

    public void bind(FansRank fansRank) {
        // A null rank or an empty item list returns before any view changes, so previously bound
        // or layout-default views stay as they are.
        if (fansRank == null || CollectionUtils.isEmpty(fansRank.items)) {
            return;
        }

        boardRankView.setVisibility(View.VISIBLE);
        // The board count and divider are made visible only once a non-empty rank arrives.
        divider.setVisibility(View.VISIBLE);

        // Slot 1 shows whatever item comes first in the list; the order is taken as given, not
        // sorted here.
        FansRankItem top1 = getItemAt(fansRank.items, 0);
        if (top1 != null) {
            bindTop(top1, top1Group, top1Avatar, top1Badge, top1Name, top1Coins, top1Container);
        }

        FansRankItem top2 = getItemAt(fansRank.items, 1);
        if (top2 != null) {
            bindTop(top2, top2Group, top2Avatar, top2Badge, top2Name, top2Coins, top2Container);
        }

        FansRankItem top3 = getItemAt(fansRank.items, 2);
        if (top3 != null) {
            bindTop(top3, top3Group, top3Avatar, top3Badge, top3Name, top3Coins, top3Container);
        }

        // update time
        updateTimeView.setText(TimeFormatter.formatRankUpdateTime(fansRank.rank));

        // The update time shown above is formatted from the rank field, and the board shows
        // fansCount as plain decimal text, e.g. 1250 becomes "1250".
        boardRankView.setText(String.valueOf(fansRank.fansCount));
    }

    private void onItemClick(FansRankItem item) {
        if (listener != null) {
            // The position argument is always 0 whichever slot was clicked, so listeners must go
            // by the item.
            listener.onClick(item, 0);
        }
    }

    private void bindTop(
            final FansRankItem item,
            Group group,
            ImageView avatarView,
            ImageView badgeView,
            TextView nameView,
            TextView coinView,
            View container
    ) {
        if (item == null) {
            return;
        }

        // Groups are only ever made visible here; a slot without an item keeps whatever visibility
        // it already had.
        group.setVisibility(View.VISIBLE);

        Glide.with(activity).load(item.getIcon()).into(avatarView);
        nameView.setText(item.getName());
        nameView.setTextColor(ColorCache.getInstance().parseColorOrRes(item.getNobleTextColor(), com.brivotec.iap.R.color.color_333333));

        coinView.setText(String.valueOf(item.getCoin()));
        // Each bind installs a new click listener, replacing the previous one, so the container
        // reports the item bound last.
        container.setOnClickListener(v -> onItemClick(item));

        // The badge is shown and loaded only when a badge URL is present; this load is keyed to
        // nameView, while the avatar load uses the Activity.
        if (!TextUtils.isEmpty(item.getNobleBadge())) {
            badgeView.setVisibility(View.VISIBLE);
            Glide.with(nameView).load(item.getNobleBadge()).into(badgeView);
        }
    }
}
