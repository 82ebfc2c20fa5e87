/*
 * Shows another user's profile: it binds the user's fields into views and wires the follow, chat,
 * gift, props, find-me room and blacklist popup actions. Presenters are attached in initWidgets
 * only when user is non-null, and they are detached in onDestroyView, which also unregisters
 * goodsListener after initGiftButton registered it. A gift or props click records its intent in
 * giftFlags and asks for a relationship check; onGiftRelationShip then reads those flags to open
 * either the gift dialog or the store. Fetched profiles and EventBus events update the shared user
 * object in place, and the views are rebound from it.
 */
package com.share.max.mvp.user.profile.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.list.mvp.MainChatRoomMvpView;
import com.brivotec.chat.personal.conversation.GiftRelationShipPresenter;
import com.brivotec.chat.widgets.VoiceWaveView;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.brivotec.store.domain.Goods;
import com.brivotec.ui.widgets.RelativePopupWindow;
import com.share.max.R;
import com.share.max.mvp.follow.FollowActivity;
import com.share.max.mvp.user.profile.presenter.UserProfileActivityPresenter;
import com.syvano.RecentVisitor;
import com.syvano.TGUser;

import app.chat.analytics.ChatEventTracker;
import app.chat.sdk.ChatManager;
import chat.useraction.ConfirmDialog;
import app.chatroom.gift.GiftAnimationController;
import chat.list.presenter.MainChatRoomPresenter;
import app.gift.event.GiftEventListener;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;
import app.error2.RequestError;
import app.store.GoodsNotifier;
import app.store.StoreManager;
import app.store.ToolCategory;
import app.store.launcher.StoreLauncherApi;
import e.u.ui.ToastUtils;
import e.u.ui.ViewClickListener;
import app.core.ui.context.AppContextHolder;
import user.level.UserLevelUtils;
import app.config3.DynamicConfig;
import device.info.DimensionUtils;
import app.model.EmptyPlaceholder;
import app.model.MediaInfo;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import app.analytics2.AnalyticsEvents;
import app.chat.model.OrderRequest;
import app.chat.model.UserSnapshot;
import app.follow.FollowPresenter;

import java.util.Locale;

public class UserProfileFragment extends BaseProfileFragment implements UserProfileActivityPresenter.ProfileMvpView, GiftRelationShipPresenter.GiftRelationShipView, MainChatRoomMvpView {

    /**
     * Pixel sizes converted from dp once, when the class loads; measurePopupWidth uses the first
     * two and showPopup uses the offsets to place the popup next to navMoreView.
     */
    public static final int popupPaddingWidth = DimensionUtils.dp(75);
    public static final int popupMinWidth = DimensionUtils.dp(135);
    public static final int popupOffsetX = DimensionUtils.dp(-5);
    public static final int popupOffsetY = DimensionUtils.dp(-8);
    public final UserProfileActivityPresenter profilePresenter;
    public final FollowPresenter followPresenter;
    public final GiftRelationShipPresenter giftPresenter;
    public final MainChatRoomPresenter visitorPresenter;
    public final GiftAnimationController giftSendHelper;
    public final Bundle extras;
    /**
     * Each gift or props click resets this to false, and onGiftRelationShip then sets it to
     * isAllowed. Both order paths copy its current value into OrderRequest.isPaid.
     */
    public boolean fromGiftFlow;
    // [0]: send gift requested, [1]: send props requested
    public boolean[] giftFlags;
    public TextView followButton;
    public View findMeLayout;
    public VoiceWaveView voiceWaveView;
    public RelativePopupWindow blacklistPopup;
    public View blacklistActionView;
    public View blacklistDivider;
    /**
     * Registered in initGiftButton and removed in onDestroyView. Goods whose purchaseTag differs
     * from this profile's user id are ignored, so only purchases tagged for this user show the
     * toast and post an OrderRequest.
     */
    public GoodsNotifier.GoodsListener goodsListener = new GoodsNotifier.GoodsListener() {
        @Override
        public void onGoods(Goods goods) {
            if (goods != null) {
                if (UserProfileFragment.this.user.id.equals(goods.purchaseTag)) {
                    ToastUtils.showLong(AppContextHolder.getContext(), R.string.send_successful);
                    OrderRequest orderRequest = new OrderRequest(goods, UserProfileFragment.this.user);
                    orderRequest.isPaid = UserProfileFragment.this.fromGiftFlow;
                    de.greenrobot.event.EventBus.getDefault().post(orderRequest);
                }
            }
        }
    };
    public TextView commentBannedButton;
    public TextView blacklistButton;

    /**
     * Presenters and helpers are created eagerly but stay unattached until initWidgets. Both
     * giftFlags start false, so a relationship result that arrives before any button click opens
     * nothing.
     */
    public UserProfileFragment() {
        profilePresenter = new UserProfileActivityPresenter();
        followPresenter = new FollowPresenter();
        giftPresenter = new GiftRelationShipPresenter();
        visitorPresenter = new MainChatRoomPresenter();
        giftSendHelper = new GiftAnimationController();
        extras = new Bundle();
        fromGiftFlow = false;
        giftFlags = new boolean[]{false, false};
    }

    @Override
    public void setCollapsedNavIcons() {
        super.setCollapsedNavIcons();
        navMoreView.setImageResource(R.drawable.ic_action_more);
    }

    @Override
    public void setExpandedNavIcons() {
        super.setExpandedNavIcons();
        navMoreView.setImageResource(R.drawable.ic_action_more_white);
    }

    /**
     * Both checks must pass. A region that is enabled while the app language is not still hides
     * the feature.
     */
    @Override
    public boolean isMiraRexVisible() {
        boolean showForRegion = DynamicConfig.getInstance().isMiraRexEnabled(this.user.region2);
        boolean showForLanguage = DynamicConfig.getInstance().isMiraRexEnabled(LanguageManager.getInstance().getLanguageCode());
        return showForRegion && showForLanguage;
    }

    /**
     * Paint flag 1 is ANTI_ALIAS_FLAG. When the user is muted, updateBlacklistMenu hides the
     * comment-ban row, so only the second text is measured. The result is max(width/2 + padding,
     * min). For example, at density 2 the padding is 150px and the minimum is 270px: a 200px text
     * gives max(250, 270) = 270, and a 300px text gives 300.
     */
    public final int measurePopupWidth(CharSequence command1, CharSequence command2) {
        Paint paint = new Paint(1);
        paint.setTextSize(DimensionUtils.sp(14));

        float width1 = paint.measureText(command1.toString());
        float width2 = paint.measureText(command2.toString());
        float width = this.user.muted ? width2 : Math.max(width1, width2);
        return (int) Math.max(width * 0.5f + (float) popupPaddingWidth, (float) popupMinWidth);
    }

    /**
     * Installed as giftSendHelper's animation callback. Each gift event posts an OrderRequest for
     * this profile's user, with isPaid read from fromGiftFlow at the moment of posting, not at the
     * moment of the click.
     */
    @NonNull
    public final GiftEventListener createMenuActionListener() {
        return new GiftEventListener() {

            @Override
            public void onFinished() {
            }

            @Override
            public void onGiftEvent(GiftInfo successRemain, GiftSendData data) {
                OrderRequest request = new OrderRequest(successRemain, UserProfileFragment.this.user);
                request.isPaid = fromGiftFlow;
                de.greenrobot.event.EventBus.getDefault().post(request);
            }
        };
    }

    /**
     * Does nothing when the popup has never been created or is already closed, so each click
     * handler can call it first.
     */
    public final void dismissPopup() {
        if (this.blacklistPopup != null && this.blacklistPopup.isShowing()) {
            this.blacklistPopup.dismiss();
        }
    }

    /**
     * The muted flag works as the blacklist state here: true offers removal, false offers
     * blacklisting.
     */
    @NonNull
    public final CharSequence getBlacklistText() {
        return getResources().getText(user.muted ? R.string.cancel_black : R.string.place_the_user_in_the_blacklist);
    }

    /**
     * premium2 works as the comment-ban state, the same flag that onCommentBanClick checks.
     */
    @NonNull
    public final CharSequence getCommentBannedText() {
        return getResources().getText(user.premium2 ? R.string.cancel_comment_banned : R.string.comment_banned);
    }

    /**
     * extras carries "from" = "profile", which initWidgets stores before this listener is set. The
     * tracker gets an empty id when user is null.
     */
    public final void onChatClick(View clickedView) {
        TGUser currentUser = UserSession.getInstance().getUser();
        ChatContact chatContact = ChatContact.create(currentUser, user);
        ChatEventTracker.sendBeginChat("profile", this.user != null ? this.user.id : "");
        ChatManager.getInstance().getConversationFactory().openTempDialog(clickedView.getContext(), chatContact, extras);
    }

    /**
     * followerView and followingView come from the base class. Both open FollowActivity for the
     * same user id, and the boolean tells the two lists apart.
     */
    public final void initFollowViews() {
        followButton = (TextView) findViewById(R.id.btn_follow);
        followButton.setOnClickListener(this::onFollowClick);
        followerView.setOnClickListener(view -> FollowActivity.start(getActivity(), user.id, true));
        followingView.setOnClickListener(view -> FollowActivity.start(getActivity(), user.id, false));
        updateFollowState(followButton, this.user.followed);
    }

    /**
     * Called from initWidgets and again after each profile fetch. It needs followButton and
     * findMeLayout, so initFollowViews and initFindMeView must run first, which initWidgets does.
     */
    public final void bindUserInfo() {
        userNameView.setText(user.nickname);
        int genderIcon = this.user.isFemale() ? R.drawable.icon_gender_fe_small : R.drawable.icon_gender_ml_small;
        userNameView.setDrawableRight(genderIcon);
        // A fixed Locale.US keeps the ID format independent of the device language.
        displayIdView.setText(String.format(Locale.US, "ID %s", this.user.displayId));

        UserLevelUtils.bindLevelBadge(levelView, user.level);
        menuHelper.updateUserLevel(user.level);

        descView.setText(user.signature);
        this.updateCounts(user.postCount, user.followers, this.user.following);

        updateFollowState(followButton, this.user.followed);
        bindUser(this.user);

        initMiraRex();

        // The find-me entry is shown only when gender2 is non-empty, the same value the find-me
        // click passes to loadRoomInfo.
        findMeLayout.setVisibility(TextUtils.isEmpty(this.user.gender2) ? View.GONE : View.VISIBLE);
    }

    /**
     * Inflated once with no parent. Every later showPopup wraps this same view in a new popup
     * window.
     */
    public final void initBlacklistView() {
        blacklistActionView = View.inflate(getContext(), R.layout.layout_blacklist_action, null);
        blacklistDivider = blacklistActionView.findViewById(R.id.view_line);
        blacklistButton = (TextView) blacklistActionView.findViewById(R.id.tv_blacklist);
        commentBannedButton = (TextView) blacklistActionView.findViewById(R.id.tv_comment_banned);

        blacklistButton.setOnClickListener(v -> onBlacklistClick());
        commentBannedButton.setOnClickListener(v -> onCommentBanClick());
    }

    /**
     * The click is ignored for a null user or an empty gender2. A successful lookup comes back
     * through onFetchRoomInfoSuccess. The wave animation started here is stopped in onDestroyView.
     */
    public final void initFindMeView() {
        findMeLayout = this.findViewById(R.id.find_me_ll);
        findMeLayout.setOnClickListener(new ViewClickListener() {

            @Override
            public void onViewClick(View view) {
                if (UserProfileFragment.this.user != null && !TextUtils.isEmpty(UserProfileFragment.this.user.gender2)) {
                    UserProfileFragment.this.visitorPresenter.loadRoomInfo(UserProfileFragment.this.user.gender2);
                }
            }
        });
        voiceWaveView = (VoiceWaveView) findViewById(R.id.voice_wave_view);
        voiceWaveView.startAnimation();
    }

    /**
     * The click only records intent, gift = true and props = false, and clears fromGiftFlow. The
     * dialog itself opens in onGiftRelationShip once the relationship check answers.
     */
    public final void initGiftButton() {
        giftSendHelper.setAnimationCallback(createMenuActionListener());
        GoodsNotifier.getInstance().addListener(goodsListener);
        findViewById(R.id.btn_send_gift).setOnClickListener(view -> {
            giftFlags[0] = true;
            giftFlags[1] = false;
            fromGiftFlow = false;
            giftPresenter.checkRelationship(user.id);
        });
    }

    @Override
    public void dimissLoading() {
    }

    public final void initPropsButton() {
        View sendPropsView = this.findViewById(R.id.btn_send_props);
        // setElevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sendPropsView.setElevation(3.0F);
        }

        // Mirrors the gift button but sets the props flag, so the same relationship callback
        // launches the store instead.
        sendPropsView.setOnClickListener(clickedView -> {
            giftFlags[0] = false;
            giftFlags[1] = true;
            fromGiftFlow = false;
            giftPresenter.checkRelationship(user.id);
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_user_profile;
    }

    /**
     * With a null user, every step is skipped and the screen stays unbound. The order matters: the
     * views bindUserInfo reads are looked up before it runs, and extras is filled before the chat
     * click can use it.
     */
    @Override
    public void initWidgets(Bundle args) {
        super.initWidgets(args);
        if (user != null) {
            profilePresenter.attach(getActivity(), this);
            visitorPresenter.attach(getActivity(), this);
            giftPresenter.attach(getActivity(), this);
            initBlacklistView();
            initFindMeView();
            initFollowViews();
            initGiftButton();
            initPropsButton();
            bindUserInfo();
            extras.putString("from", "profile");
            findViewById(R.id.btn_chat).setOnClickListener(this::onChatClick);
            if (navMoreView != null) {
                navMoreView.setOnClickListener(v -> showMoreMenu());
            }
        }
    }

    /**
     * The profile and post-count results arrive later through onFetchUserProfile and
     * onFetchFeedCount.
     */
    @Override
    public void refreshFeed() {
        super.refreshFeed();
        profilePresenter.loadUserProfile(this.user.id);
        profilePresenter.loadFeedCount(this.user.id);
    }

    /**
     * Mode "2" marks comment-ban actions. premium2 true means the ban is already in place, so the
     * click removes it; otherwise it bans.
     */
    public final void onCommentBanClick() {
        dismissPopup();
        blacklistPresenter.setMode("2");
        if (user.premium2) {
            AnalyticsEvents.logCancelBannedComment("others");
            blacklistPresenter.removeFromBlacklist(this.user.id);
        } else {
            AnalyticsEvents.logBannedComment();
            blacklistPresenter.blockUser(this.user.id);
        }
    }

    /**
     * actionType "1" is the mode onBlacklistClick sets. When a followed user is blacklisted, the
     * follow presenter is passed a result for that user before the base class handles the block.
     */
    @Override
    public void onBlockSuccess(String actionType) {
        if (actionType.equals("1") && user.followed) {
            followPresenter.onFollowResult(user, Boolean.TRUE, -1, null);
        }
        super.onBlockSuccess(actionType);
    }

    /**
     * Releases what initWidgets and the init methods acquired. The null check covers the case
     * where initWidgets skipped setup for a null user.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        profilePresenter.detach();
        visitorPresenter.detach();
        menuHelper.detach();
        giftPresenter.detach();
        giftSendHelper.release();
        GoodsNotifier.getInstance().removeListener(goodsListener);
        if (voiceWaveView != null) {
            voiceWaveView.stopAnimation();
        }
    }

    /**
     * A UserSnapshot whose nickname matches this user's id ignoring case supplies the new follow
     * state in isVip. The follower count then moves by one. The button is re-enabled even when the
     * event belongs to someone else.
     */
    public void onEventMainThread(UserSnapshot followEvent) {
        if (user != null && user.id != null && user.id.equalsIgnoreCase(followEvent.nickname)) {
            this.user.followed = followEvent.isVip;
            updateFollowState(followButton, followEvent.isVip);
            updateFollowerCount(followEvent.isVip);
        }
        if (followButton != null) {
            followButton.setEnabled(true);
        }
    }

    /**
     * Any EmptyPlaceholder event makes the menu helper reload its data.
     */
    public void onEventMainThread(EmptyPlaceholder event) {
        if (menuHelper != null) {
            menuHelper.fetchData();
        }
    }

    /**
     * For a matching user id, the quality, width and height fields are applied as the post,
     * follower and following counts.
     */
    public void onEventMainThread(MediaInfo mediaInfo) {
        if (mediaInfo != null && mediaInfo.name != null && mediaInfo.name.equalsIgnoreCase(this.user.id)) {
            updateCounts(mediaInfo.quality, mediaInfo.width, mediaInfo.height);
        }
    }

    @Override
    public void onFetchFeedCount(int postCount) {
        // The raw count is stored, but the display is clamped so a negative value shows as 0.
        if (user != null) {
            user.postCount = postCount;
            postView.setText(formatWithCount(R.string.user_profile_posts_format, Math.max(postCount, 0)));
        }
    }

    @Override
    public void onFetchMyRoom(ChatRoom room, boolean hasRoom) {
    }

    @Override
    public void onFetchRecentVisitor(RecentVisitor visitor) {
    }

    @Override
    public void onFetchRoomInfoSuccess(boolean success, @Nullable ChatRoom info, @Nullable ChatUser owner) {
        // On failure nothing is shown and the user stays on the profile.
        if (success) {
            ChatRoomActivity.enterRoom(this.getActivity(), info, "profile_findme");
        }
    }

    @Override
    public void onFetchUserProfile(TGUser user) {
        // The fetched fields are copied into the existing user object instead of replacing it, so
        // the base class and listeners keep the same reference. The screen is then rebound.
        if (user != null) {
            copyUserFrom(user);
            loadAvatarBackground(this.user.avatarUrl);
            bindUserInfo();
            updateBadgeSection();
        }
    }

    /**
     * Either flag allows the open, but only isAllowed counts as paid. For example, isAllowed
     * false, isGmsg true and a gift click show the dialog, and the resulting orders carry isPaid
     * false.
     */
    @Override
    public void onGiftRelationShip(boolean isAllowed, boolean isGmsg) {
        fromGiftFlow = isAllowed;
        if (isAllowed || isGmsg) {
            if (giftFlags[0]) {
                giftSendHelper.showGiftDialog(getActivity(), (ViewGroup) findViewById(R.id.root_view), user, "user_page");
            } else if (giftFlags[1]) {
                // The store opens on the SEND_GOODS category with its main tab set to room_tools,
                // for this profile's user and the "user_page" source.
                StoreLauncherApi storeLauncher = StoreManager.getInstance().getProvider();
                FragmentActivity activity = getActivity();
                ToolCategory category = ToolCategory.SEND_GOODS;
                category.setMainTab("room_tools");

                storeLauncher.launchStore(activity, category, false, "user_page", user);
            }
        }
    }

    @Override
    public void onUpdateFailed(RequestError error) {
    }

    @Override
    public void onUpdateSuccess(String what, String message) {
    }

    /**
     * Does nothing while the popup is showing. Otherwise it refreshes the row texts and visibility
     * first, so the measured width matches what is displayed.
     */
    public final void showMoreMenu() {
        if (this.blacklistPopup == null || !this.blacklistPopup.isShowing()) {
            updateBlacklistMenu();
            this.showPopup(this.getCommentBannedText(), this.getBlacklistText());
        }
    }

    /**
     * Mode "1" marks blacklist actions. Removing a user takes effect at once, while blocking waits
     * for the ConfirmDialog and is skipped when the fragment has no context.
     */
    public final void onBlacklistClick() {
        this.dismissPopup();
        this.blacklistPresenter.setMode("1");
        if (this.user.muted) {
            AnalyticsEvents.logCancelBlockUser("others");
            this.blacklistPresenter.removeFromBlacklist(this.user.id);
        } else if (this.getContext() != null) {
            (new ConfirmDialog(this.getContext(), () -> blacklistPresenter.blockUserWithReport(user.id))).show();
        }
    }

    /**
     * Store, level and billing entries are always hidden here. Menu data is fetched only when the
     * current user is allowed; otherwise the whole room menu layout is hidden.
     */
    @Override
    public void initHooks() {
        menuHelper.setStoreVisibility(false);
        menuHelper.setLevelVisibility(false, 0);
        menuHelper.setBillingVisibility(false, null);

        boolean allowed = this.isCurrentUserAllowed();
        if (allowed) {
            menuHelper.fetchData();
        } else {
            findViewById(R.id.room_menu_layout).setVisibility(View.GONE);
        }

    }

    /**
     * The 100 ms scale to 1.05 is only feedback and is reset in onAnimationEnd. The follow request
     * is sent at once without waiting for the animation. Users with follow disabled get a toast
     * instead.
     */
    public final void onFollowClick(final View clickedView) {
        if (!this.user.isFollowDisabled() && clickedView != null) {
            clickedView.animate()
                    .scaleX(1.05F)
                    .scaleY(1.05F)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            clickedView.setScaleX(1.0F);
                            clickedView.setScaleY(1.0F);
                        }
                    }).setDuration(100L).start();
            this.followPresenter.follow(this.user, "user_page");
        } else {
            ToastUtils.showLong(AppContextHolder.getContext(), R.string.can_not_be_followed);
        }

    }

    /**
     * The selected state, label and text colour all follow the same flag, so a button that drew
     * its selected look from a state list stays in step with the text.
     */
    public final void updateFollowState(TextView button, boolean followed) {
        button.setSelected(followed);
        boolean followed2 = followed;
        int resource = followed2 ? R.string.followed : R.string.follow;
        button.setText(resource);
        Resources resources = button.getResources();
        resource = followed2 ? R.color.color_FF8080 : R.color.color_333333;
        int color = resources.getColor(resource);
        button.setTextColor(color);
    }

    @Override
    public void showLoading() {
    }

    /**
     * Muted users hide the comment-ban row and its divider, so the popup then shows only the
     * unblock action.
     */
    public final void updateBlacklistMenu() {
        int visible = user.muted ? View.GONE : View.VISIBLE;
        blacklistDivider.setVisibility(visible);
        commentBannedButton.setVisibility(visible);

        blacklistButton.setText(getBlacklistText());
        commentBannedButton.setText(getCommentBannedText());
    }

    /**
     * A new popup window is built on each call around the shared content view. It gets a
     * transparent background, outside touches and focus, and is anchored to navMoreView with the
     * class offsets.
     */
    public final void showPopup(CharSequence command1, CharSequence command2) {
        int width = measurePopupWidth(command1, command2);
        blacklistPopup = new RelativePopupWindow(blacklistActionView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        blacklistPopup.setBackgroundDrawable(new ColorDrawable(0));
        blacklistPopup.setOutsideTouchable(true);
        blacklistPopup.setFocusable(true);
        blacklistPopup.showRelativeWithClipping(navMoreView, 2, 4, popupOffsetX, popupOffsetY, true);
    }

    /**
     * The stored count is not clamped. For example, 10 followers after an unfollow becomes 9, and
     * 0 would become -1, which updateCounts then displays as 0.
     */
    public final void updateFollowerCount(boolean increase) {
        int count = increase ? this.user.followers + 1 : this.user.followers - 1;
        this.user.followers = count;
        TGUser currentUser = this.user;
        this.updateCounts(currentUser.postCount, currentUser.followers, this.user.following);
    }

    /**
     * Post and follower counts are written back to user, but the following count is only
     * displayed. Only the follower text clamps negatives to 0.
     */
    public final void updateCounts(int postCount, int followerCount, int followingCount) {
        this.user.postCount = postCount;
        this.user.followers = followerCount;
        this.followerView.setText(formatWithCount(R.string.followers_format, Math.max(followerCount, 0)));
        this.followingView.setText(formatWithCount(R.string.following_format, followingCount));
    }

    /**
     * Fields not listed here, such as id and postCount, keep their local values. Badges are
     * cleared and refilled in the existing list rather than replaced with the remote list.
     */
    public final void copyUserFrom(TGUser remote) {
        this.user.nickname = remote.nickname;
        this.user.avatarUrl = remote.avatarUrl;
        this.user.displayName = remote.displayName;
        this.user.accountType = remote.accountType;
        this.user.signature = remote.signature;
        this.user.followers = remote.followers;
        this.user.followed = remote.followed;
        this.user.avatarFrame = remote.avatarFrame;
        this.user.avatarUrl2 = remote.avatarUrl2;
        this.user.following = remote.following;
        this.user.muted = remote.muted;
        this.user.premium2 = remote.premium2;
        this.user.badges.clear();
        this.user.badges.addAll(remote.badges);
        this.user.displayId = remote.displayId;
        this.user.level = remote.level;
        this.user.country = remote.country;
        this.user.region2 = remote.region2;
        this.user.intro = remote.intro;
        this.user.gender2 = remote.gender2;
        this.user.setVipInfo(remote.getVipInfo());
        this.user.setPropsInfo(remote.getPropsInfo());
        this.user.setLinkedUser(remote.getLinkedUser());
        this.user.setRewardMedals(remote.getRewardMedals());
    }
}
