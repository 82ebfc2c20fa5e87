/*
 * Shows a horizontal carousel of recommended users taken from the shared TopUserCache. The outer
 * holder fills the carousel at construction and on reloadUsers, while attachLegacy only resets the
 * texts and points the refresh button at the full recommendations screen. submitUsers sets a
 * static flag on RecUserHolder before refilling the adapter, so every card bound afterwards agrees
 * on how to hide an empty reason line. RecUserAdapter tells each card whether it needs a right
 * margin, and UsersSpacingDecoration pads only the two ends of the row; follow changes are pushed
 * into both adapter items and the cache.
 */
package feed.footer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.widgets.BadgeDisplayLayout;
import com.share.max.R;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.share.max.mvp.user.profile.RecUsersActivity;
import com.syvano.Feed;
import com.syvano.TGUser;

import app.chat.room.util.ColorCache;
import app.vip.badge.VipBadgeView;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import e.u.ui.callback.ItemClickListener;
import app.analytics2.AnalyticsEvents;
import app.chat.model.UserSnapshot;
import app.follow.FollowPresenter;
import app.feed.main.TopUserCache;
import app.feed.holder.FeedViewHolder;
import image.loader.ImageOptions;
import image.loader.RemoteImageLoader;
import device.info.DimensionUtils;

import java.util.List;

public class RecommendUsersHolder extends FeedViewHolder {
    public TextView titleText;
    public TextView refreshButton;
    public RecyclerView usersList;
    public RecUserAdapter adapter;

    /**
     * needReq only controls logging of the show event; the user list itself is always loaded from
     * the cache right away.
     */
    public RecommendUsersHolder(View itemView, boolean needReq) {
        super(itemView);
        this.titleText = (TextView) findView(R.id.tv_title);
        this.refreshButton = (TextView) findView(R.id.refresh_btn);
        this.usersList = (RecyclerView) findView(com.brivotec.iap.R.id.recycler_view);
        this.usersList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.adapter = new RecUserAdapter();
        this.usersList.setAdapter(this.adapter);
        this.usersList.addItemDecoration(new UsersSpacingDecoration(10));
        refreshUsers();
        if (needReq) {
            requestRecommendations();
        }
    }

    public void refreshUsers() {
        reloadUsers(false);
    }

    /**
     * Texts are set before the emptiness check, so an empty cache still shows the title and button
     * but leaves the adapter's previous items in place. With animate true the whole card pulses to
     * 120% scale and back over 600 ms.
     */
    public void reloadUsers(boolean animate) {
        titleText.setText(R.string.people_may_interested);
        refreshButton.setText(com.brivotec.chat.R.string.change);
        List<TGUser> users = TopUserCache.getInstance().getUsers();
        if (CollectionUtils.isEmpty(users)) {
            return;
        }

        submitUsers(users);

        if (animate) {
            AnimatorSet s = new AnimatorSet();
            s.playTogether(
                    ObjectAnimator.ofFloat(itemView, View.SCALE_X, 1, 1.2f, 1),
                    ObjectAnimator.ofFloat(itemView, View.SCALE_Y, 1, 1.2f, 1)
            );
            s.setDuration(600);
            s.setInterpolator(new AccelerateDecelerateInterpolator());
            s.start();
        }
    }

    @Override
    public void attachLegacy(int scenario, Feed feed) {
        titleText.setText(R.string.people_may_interested);
        refreshButton.setText(com.brivotec.chat.R.string.change);
        // The change button does not reload in place; it opens the recommended users screen and
        // logs the tap.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecUsersActivity.start(v.getContext());
                AnalyticsEvents.logChangeRecFollow();
            }
        });
    }

    @Override
    public void bindClick(Feed feed, ItemClickListener<Feed> listener) {

    }

    /**
     * The flag is computed before clear3 and addAll2 so cards bound by the refill see the value
     * for the new list. It is static, so the last list submitted from any instance decides it for
     * all cards.
     */
    public final void submitUsers(List<TGUser> users) {
        int len = users.size();
        // Hide the reason row entirely only when no user has a reason to show
        RecUserHolder.useGoneForReason = true;
        for (int i = 0; i < len; i++) {
            TGUser user = users.get(i);
            if (!TextUtils.isEmpty(user.coverUrl)) {
                RecUserHolder.useGoneForReason = false;
            }
        }
        if (adapter != null) {
            adapter.clear3();
            adapter.addAll2(users);
        }
    }

    public void requestRecommendations() {
        AnalyticsEvents.logShowRecFollow();
    }

    /**
     * Does nothing when adapter or snapshot is null. Each matching item is changed in place and
     * written back to the cache, and the whole list is redrawn because matching positions are not
     * tracked.
     */
    public void onFollowChanged(UserSnapshot snapshot) {
        if (adapter != null && snapshot != null) {
            List<TGUser> users = adapter.getItems();
            for (TGUser user : users) {
                if (snapshot.nickname.equals(user.id)) {
                    user.followed = snapshot.isVip;
                    TopUserCache.getInstance().updateUser(user);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One user card: avatar, optional avatar frame, name with VIP color and badge, follow button
     * and an optional reason line.
     */
    public static class RecUserHolder extends BaseViewHolder<TGUser> {
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView followButton;
        public FollowPresenter followPresenter;
        public ImageView avatarFrame;
        public TextView reasonView;
        public static boolean useGoneForReason = true;
        public BadgeDisplayLayout badgeLayout;
        public final VipBadgeView vipBadgeView;

        public RecUserHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            // Width and margin are static, computed once by the first card and then shared. On a
            // 1080px screen where 10dp is 30px, width is (1080 - 90) / 2.3 ≈ 430px, so a little
            // more than two cards fit.
            if (itemWidth == 0) {
                itemWidth = (DisplayUtils.getScreenWidth(context) - 3 * DisplayUtils.dpToPx(context, 10f)) / 2.3f;
            }
            if (itemMargin == 0) {
                itemMargin = DisplayUtils.dpToPx(context, 5f);
            }
            this.avatarView = itemView.findViewById(R.id.iv_avatar);
            this.nameView = itemView.findViewById(R.id.tv_author_name);
            this.followButton = itemView.findViewById(com.brivotec.iap.R.id.follow_btn);
            this.avatarFrame = itemView.findViewById(com.brivotec.chat.R.id.iv_user_avatar_frame);
            this.reasonView = itemView.findViewById(R.id.tv_recommend_reason);
            this.badgeLayout = (BadgeDisplayLayout) itemView.findViewById(R.id.badge_display_layout);
            this.vipBadgeView = new VipBadgeView(itemView);
            }

        @Override
        public void attachItem(TGUser user, int index) {
            super.attachItem(user, index);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Sizing is redone on each bind because recycled views keep their old layout params;
            // only cards flagged as not last get the itemMargin gap on the right.
            params.width = (int) itemWidth;
            if (hasRightMargin) {
                params.setMargins(0, 0, itemMargin, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            itemView.setLayoutParams(params);
            // A new FollowPresenter is made on every bind and captured by the click listener
            // below.
            followPresenter = new FollowPresenter();
            nameView.setText(user.nickname);
            RemoteImageLoader.getInstance().displayWithOptions(user.avatarUrl, avatarView, ImageOptions.getPlaceholderOptions());
            followButton.setSelected(user.followed);
            followButton.setText(user.followed ? R.string.followed : com.brivotec.iap.R.string.follow);
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow event is logged only for a user not yet followed, while follow is
                    // called either way. The button then grows to 110% over 100 ms and snaps back
                    // to normal size when the animation ends.
                    if (!user.followed) {
                        AnalyticsEvents.logFollowRecFollow();
                    }
                    followPresenter.follow(user, "rec_users");
                    followButton.animate().scaleX(1.1f).scaleY(1.1f).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            followButton.setScaleX(1.0f);
                            followButton.setScaleY(1.0f);
                        }
                    }).setDuration(100).start();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileActivity.start(itemView.getContext(), user, "rec_users");
                }
            });

            if (!TextUtils.isEmpty(user.avatarUrl2)) {
                avatarFrame.setVisibility(View.VISIBLE);
                RemoteImageLoader.getInstance().displayWithOptions(user.avatarUrl2, avatarFrame, ImageOptions.getDefaultOptions());
            } else {
                avatarFrame.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the reason line's space when some card in the list has a reason, so
            // cards stay the same height; GONE collapses it when none do.
            int visibility = useGoneForReason ? View.GONE : View.INVISIBLE;
            if (!TextUtils.isEmpty(user.coverUrl)) {
                reasonView.setVisibility(View.VISIBLE);
                reasonView.setText(user.coverUrl);
            } else {
                reasonView.setVisibility(visibility);
            }

            badgeLayout.updateBadges(user.badges);
            vipBadgeView.setBadgeUrl(user.getVipInfo().badgeUrl);
            nameView.setTextColor(ColorCache.getInstance().parseColorOrRes
                    (user.getVipInfo().nameColor, com.brivotec.iap.R.color.color_333333));
            }

        public void setHasRightMargin(boolean has) {
            this.hasRightMargin = has;
            }

        public boolean hasRightMargin;
        public static float itemWidth;
        public static int itemMargin;
        }

    public static class RecUserAdapter extends ItemAdapter<TGUser, RecUserHolder> {
        public void onBindViewHolder(RecUserHolder holder, int position) {
            // Set before the base bind so the card reads the value for this position; the last
            // position gets no right margin.
            holder.setHasRightMargin(position != getItemCount() - 1);
            super.onBindViewHolder(holder, position);
        }

        public RecUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecUserHolder(inflate2(R.layout.item_people_may_interested, parent));
        }
    }

    /**
     * Pads only the ends of the row: left of the first item and right of the last. With a single
     * item only the left side is padded because the checks are exclusive; gaps between cards come
     * from the cards' own right margins.
     */
    public static class UsersSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public UsersSpacingDecoration(int spacing) {
            this.spacing = DimensionUtils.dpToPx(spacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = spacing;
            } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = spacing;
            }
        }
    }
}
