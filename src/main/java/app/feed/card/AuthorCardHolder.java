/*
 * Binds a TGUser to an author row in a feed. bindView looks up the child views once and attaches
 * the click listener, and bindData then fills the avatar, frame, name with badges and color,
 * description, optional ban reason, level and a live status indicator. Every view except
 * liveAvatarHelper is null-checked, so layouts that lack a view still bind. On click, the listener
 * uses mItem and the sourceUserId set through setSourceUserId to choose one of four outcomes: do
 * nothing, post a ShareTarget event, open the main screen, or open a profile.
 */
package app.feed.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.widgets.BadgeDisplayLayout;
import com.share.max.R;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.syvano.TGUser;
import com.syvano.widgets.StoryLoadingView;

import app.chat.model.ItemBuilder;
import app.chat.model.ShareTarget;
import app.chat.room.util.ColorCache;
import app.vip.badge.VipBadgeView;
import app.userconfig.UserSession;
import image.loader.ImageOptions;
import image.loader.RemoteImageLoader;
import user.level.UserLevelUtils;
import lib.event.bus.EventHub;
import app.ui.time.TimeFormatter;

public class AuthorCardHolder extends BaseFeedHolder<TGUser> {

    private CircleImageView avatarView;
    private ImageView avatarFrameView;
    private TextView descView;
    private TextView reasonView;
    private TextView levelView;
    private BadgeDisplayLayout badgeLayout;
    private VipBadgeView liveAvatarHelper;
    private StoryLoadingView storyLoadingView;
    private TextView statusView;

    /**
     * Compared with mItem.id on click. With this empty default, a user with a non-empty id never
     * matches, so the early return in the listener applies only once setSourceUserId names that
     * user.
     */
    private String sourceUserId = "";
    /**
     * False until setHasReason(true) is called; while it is false, reasonView stays hidden
     * whatever userBanReason holds.
     */
    private boolean hasReason;

    @Override
    public void bindData(TGUser data, int pos) {
        super.bindData(data, pos);
        // super.bindData runs before this check. When data is null, every view keeps what it
        // showed from the previous bind.
        if (data == null) {
            return;
        }

        this.liveAvatarHelper.setBadgeUrl(data.getVipInfo().badgeUrl);

        // Skips loading when the URL is empty or is the literal text null in any letter case,
        // leaving the view's current image in place.
        if (avatarView != null && !TextUtils.isEmpty(data.avatarUrl) && !"null".equalsIgnoreCase(data.avatarUrl)) {
            RemoteImageLoader.getInstance().displayWithOptions(data.avatarUrl, avatarView, ImageOptions.getPlaceholderOptions());
        }
        if (badgeLayout != null) {
            badgeLayout.updateAuthorAndBadges(data.nickname.trim(), data.badges);
            // The VIP nameColor is passed with the color_333333 resource as the fallback value.
            int nickNameColor = ColorCache.getInstance().parseColorOrRes(data.getVipInfo().nameColor, com.brivotec.iap.R.color.color_333333);
            badgeLayout.setTextColor(nickNameColor);
        }

        // Precedence is a non-empty signature, then nothing when lastActiveTime is 0, then elapsed time.
        // formatElapsed receives lastActiveTime / 1000 as an integer, e.g. 90500 becomes 90.
        if (descView != null) {
            if (!TextUtils.isEmpty(data.signature)) {
                descView.setText(data.signature);
                descView.setVisibility(View.VISIBLE);
            } else if (data.lastActiveTime == 0) {
                descView.setVisibility(View.GONE);
            } else {
                String refreshTime = TimeFormatter.getInstance().formatElapsed(data.lastActiveTime / 1000);
                descView.setText(refreshTime);
                descView.setVisibility(View.VISIBLE);
            }
        }
        if (reasonView != null) {
            // Both conditions are needed: setHasReason(true) and a non-empty userBanReason.
            // Otherwise the view is hidden, which also clears a reason shown by an earlier bind of
            // this holder.
            if (hasReason && !TextUtils.isEmpty(data.userBanReason)) {
                reasonView.setText(data.userBanReason);
                reasonView.setVisibility(View.VISIBLE);
            } else {
                reasonView.setVisibility(View.GONE);
            }
        }
        if (avatarFrameView != null) {
            // avatarUrl2 drives a separate frame image. It loads with the default options, not the
            // placeholder options used for the main avatar.
            if (TextUtils.isEmpty(data.avatarUrl2)) {
                avatarFrameView.setVisibility(View.GONE);
            } else {
                avatarFrameView.setVisibility(View.VISIBLE);
                RemoteImageLoader.getInstance().displayWithOptions(data.avatarUrl2, avatarFrameView, ImageOptions.getDefaultOptions());
            }
        }
        if (levelView != null) {
            UserLevelUtils.bindLevelBadge(levelView, data.level);
        }
        if (storyLoadingView != null && statusView != null) {
            // A non-empty gender2 starts the loading animation and shows the living label; an
            // empty one stops the animation and hides the label. Neither branch runs unless both
            // views are present.
            if (!TextUtils.isEmpty(data.gender2)) {
                storyLoadingView.startLoading();
                statusView.setText(com.brivotec.chat.R.string.living);
                statusView.setVisibility(View.VISIBLE);
            } else {
                storyLoadingView.stopLoading();
                statusView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindView(View itemView) {
        super.bindView(itemView);
        if (itemView != null) {
            avatarView = (CircleImageView) findViewById(com.brivotec.iap.R.id.iv_user_avatar);
            // Built from the whole item view rather than found by id. bindData uses it without a
            // null check, so bindView must run before bindData.
            liveAvatarHelper = new VipBadgeView(this.itemView);
            badgeLayout = (BadgeDisplayLayout) findViewById(R.id.badge_display_layout);
            levelView = (TextView) this.findViewById(com.brivotec.iap.R.id.tv_user_level);
            descView = (TextView) findViewById(R.id.iv_user_desc);
            avatarFrameView = (ImageView) findViewById(com.brivotec.chat.R.id.iv_user_avatar_frame);
            reasonView = (TextView) findViewById(R.id.iv_user_reason);
            storyLoadingView = (StoryLoadingView) this.findViewById(R.id.view_story_loading);
            statusView = (TextView) this.findViewById(R.id.tv_room_status);

            View authorLayout = findViewById(R.id.rl_author_layout);
            if (authorLayout != null) {
                authorLayout.setOnClickListener(authorClickListener);
            }
        }
    }

    public TextView getDescView() {
        return descView;
    }

    private View.OnClickListener authorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mItem == null) {
                return;
            }

            // Clicking the user whose id equals sourceUserId does nothing, unless that user has a
            // gender2 value, in which case the next branch runs.
            if (mItem.id.equals(sourceUserId) && TextUtils.isEmpty(mItem.gender2)) {
                return;
            }

            // A non-empty gender2 takes priority over opening any profile. It posts a ShareTarget
            // created with 260, with gender2 as label and feed_user as extra, and stops there.
            if (!TextUtils.isEmpty(mItem.gender2)) {
                ShareTarget target = ShareTarget.create(260);
                target.label = mItem.gender2;
                target.extra = "feed_user";
                EventHub.instance().post(target);
                return;
            }

            ItemBuilder builder = new ItemBuilder();
            // For the signed-in user, MainActivity opens with key_nav_position 3 and an item built
            // with 1 is posted. Anyone else gets ProfileActivity and an item built with 2. Both
            // events carry getPagePos() and the user id.
            if (UserSession.getInstance().isSelf(mItem.id)) {
                Bundle bundle = new Bundle();
                bundle.putInt("key_nav_position", 3);
                MainActivity.start(v.getContext(), bundle);
                EventHub.instance().post(builder.build(1, getPagePos(), mItem.id));
            } else {
                ProfileActivity.start(v.getContext(), mItem, getPagePos());
                EventHub.instance().post(builder.build(2, getPagePos(), mItem.id));
            }
        }
    };

    public void setSourceUserId(String userId) {
        this.sourceUserId = userId;
    }

    /**
     * Overrides the nickname color set in bindData; the next bindData call replaces it again with
     * the VIP or fallback color.
     */
    public void setBadgeTextColor(int color) {
        if (this.badgeLayout != null) {
            this.badgeLayout.setTextColor(color);
        }
    }

    public void setHasReason(boolean hasReason) {
        this.hasReason = hasReason;
    }
}
