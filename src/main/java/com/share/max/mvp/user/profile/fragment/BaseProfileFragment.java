/*
 * Builds a user profile screen from the user passed in the host activity's intent, and reacts to
 * four presenters, each given this fragment, or for wishes the wishView adapter, as its view.
 * initWidgets attaches the presenters and registers with EventBus, reads the user, looks up views,
 * then starts the wish and family loads; onDestroy detaches the same presenters and unregisters.
 * Results come back through callbacks such as onFetchFamily, onFetchedFansRank, onGetWishInfo and
 * the block and delete callbacks, which update views or flags on the shared user field. App-bar
 * scrolling swaps the nav icons and shows the small avatar and name only when the bar is fully
 * collapsed.
 */
package com.share.max.mvp.user.profile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.Group;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivotec.chat.profile.UserProfileMenuHelper;
import com.brivotec.domain.Family;
import com.brivotec.family.main.FamilyMainView;
import com.brivotec.ui.fragments.BaseFragment;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.user.domain.Badge;
import com.brivotec.wish.WishMainActivity;
import com.brivotec.wish.WishMvpView;
import com.brivotec.wish.WishSimpleMvpView;
import com.share.max.R;
import com.share.max.mvp.chat.gift.GiftEntranceViewHelper;
import com.share.max.mvp.main.bottomnav.moment.MomentActivity;
import com.share.max.mvp.user.badge.BadgeChooseActivity;
import com.share.max.mvp.user.profile.presenter.BlacklistPresenter;
import com.share.max.mvp.user.profile.presenter.MiraRexPresenter;
import com.share.max.mvp.user.profile.mirarex.MiraRexActivity;
import com.syvano.BlacklistItem;
import com.syvano.TGUser;
import com.syvano.mirarex.FansRank;

import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import app.config3.ChatConfig;
import app.config3.DynamicConfig;
import device.info.DimensionUtils;
import family.presenter2.FamilyMainPresenter;
import family.util.FamilyTextUtils;
import app.blur.BlurTransformation;
import app.error2.RequestError;
import app.talrilix.RankTop3Holder;
import app.chatroom.model.RoomStatus;
import e.u.ui.CollectionUtils;
import e.u.ui.ClickGuard;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.tab.appbar.AppBarStateListener;
import room.view.RewardMedalsView;
import app.chat.room.util.ColorCache;
import app.vip.badge.VipBadgeView;
import app.wish.WishPresenter;
import app.analytics2.AnalyticsEvents;
import app.user.avatar.UserAvatarPanel;
import app.share.refresh.ShareFeedController;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base profile screen. It looks up its views by id in initWidgets, and subclasses change it
 * through getContentLayout, initHooks, isMiraRexVisible and the nav icon setters. Several methods
 * read user.id without a null check: bindBadges, updateBadgeSection, initMiraRex, openWishActivity
 * and the block callbacks. They need the KEY_AUTHOR extra to be present.
 */
public class BaseProfileFragment extends BaseFragment implements BlacklistPresenter.BlacklistMvpView,
        MiraRexPresenter.MiraRexMvpView, FamilyMainView {

    /**
     * Intent extra key under which the host activity passes the profile's TGUser; initWidgets
     * reads it with getParcelableExtra.
     */
    public static final String KEY_AUTHOR = "key_author";

    /**
     * Profile owner read from the intent, or null when the extra is absent, in which case the
     * guarded loaders skip their requests. The block and delete callbacks change its flags in
     * place.
     */
    public TGUser user;

    public BlacklistPresenter blacklistPresenter = new BlacklistPresenter();
    public GiftEntranceViewHelper giftHelper = new GiftEntranceViewHelper();
    public UserProfileMenuHelper menuHelper = new UserProfileMenuHelper();
    public FamilyMainPresenter profileInfoPresenter = new FamilyMainPresenter();

    public AppBarLayout appBar;
    public CircleImageView avatarView;
    public ImageView avatarBgView;
    public ImageView navBackView;
    public TextView navUserNameView;

    public TextView postView;
    public TextView followerView;
    public TextView followingView;
    public View badgeRoot;
    public View badgeContainer;
    public TextView myBadgeView;
    public TextView addBadgeTips;
    public VipBadgeView profileRootHelper;
    public ImageView navMoreView;
    public ImageView navShareView;

    public TextDrawableView userNameView;
    public TextView displayIdView;
    public TextView descView;
    public TextView levelView;
    public View miraRexView;
    /**
     * Filled once by updateBadgeSection with the three badge slots in layout order; bindBadges
     * indexes 0 to 2, so it relies on exactly three entries.
     */
    public List<ImageView> badgeViews = new ArrayList<>();

    public RankTop3Holder fansRankHelper;
    /**
     * Forwards only the wish-info callback to onGetWishInfo; wishPresenter is attached to this
     * object rather than to the fragment.
     */
    public WishMvpView wishView = new WishSimpleMvpView() {
        @Override
        public void onUserWishInfo(RoomStatus userRoomVo) {
            onGetWishInfo(userRoomVo);
        }
    };

    public View wishButton;
    public View wishNewDot;

    /**
     * Created on the first share and reused after that.
     */
    public ShareFeedController shareHelper;
    public MiraRexPresenter miraRexPresenter = new MiraRexPresenter();
    public UserAvatarPanel userInfoPresenter = new UserAvatarPanel();
    public RewardMedalsView relationPresenter = new RewardMedalsView();

    public WishPresenter wishPresenter = new WishPresenter();


    @Override
    public int getContentLayout() {
        // Returns 0 here; subclasses supply the real layout, since initWidgets looks up every view
        // by id in it.
        return 0;
    }

    @Override
    public void initWidgets(Bundle bundle) {
        // Presenters are attached before any load below starts, so their callbacks have a view;
        // onDestroy detaches each one.
        blacklistPresenter.attach(getContext(), this);
        miraRexPresenter.attach(getActivity(), this);
        wishPresenter.attach(getActivity(), wishView);
        profileInfoPresenter.attach(getActivity(), this);
        EventBus.getDefault().register(this);
        Intent intent = getActivity().getIntent();
        user = intent.getParcelableExtra(KEY_AUTHOR);
        // The menu helper gets an empty id when no user was passed.
        menuHelper.attachView(contentView, user != null ? user.id : "");
        // Runs after user is read but before any view lookup, so an override can read user but
        // must not touch the view fields yet.
        initHooks();

        appBar = findViewById(R.id.app_bar);
        // Must come after the appBar lookup, because initAppBarListener dereferences appBar.
        initAppBarListener();
        avatarBgView = findViewById(R.id.iv_avatar_bg);
        navBackView = findViewById(R.id.iv_nav_back);
        avatarView = findViewById(R.id.iv_nav_avatar);
        navUserNameView = findViewById(R.id.tv_nav_user_name);
        navMoreView = findViewById(R.id.iv_nav_more);
        navShareView = findViewById(R.id.iv_nav_share);
        navShareView.setOnClickListener(v -> shareProfile());
        postView = findViewById(R.id.tv_profile_user_post);
        // The post entry starts hidden; its click is ignored on rapid repeat taps and when there
        // is no user.
        postView.setVisibility(View.GONE);
        postView.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (user != null) {
                MomentActivity.start(getActivity(), user.id);
            }
        });
        followerView = findViewById(R.id.tv_profile_follower);
        followingView = findViewById(R.id.tv_profile_following);
        myBadgeView = findViewById(R.id.tv_my_badge);
        badgeRoot = findViewById(R.id.rl_badge_root);
        badgeRoot.setVisibility(View.GONE);
        badgeContainer = findViewById(R.id.ll_badge_container);
        addBadgeTips = findViewById(R.id.tv_add_badge_tips);
        profileRootHelper = new VipBadgeView(findViewById(R.id.root_view));
        miraRexView = findViewById(R.id.rl_top_fans);

        userInfoPresenter.bind(contentView);
        relationPresenter.bind(contentView, 2);

        // Must run before bindUser, which sets the colour of userNameView found here.
        initUserViews();
        initMiraRex();
        // The gift entry gets the user, possibly null, and whether the current language's config
        // shows gift recharge.
        giftHelper.init(contentView, user, isStrangerAllowed());
        View momentView = findViewById(R.id.rl_user_moment);
        momentView.setVisibility(View.GONE);
        momentView.setOnClickListener(v -> {
            if (user != null) {
                MomentActivity.start(getActivity(), user.id);
            }
        });

        // A second lookup of the same app bar adds OffsetListener, which toggles the nav avatar by
        // exact offset, apart from the state listener that swaps icons.
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(new OffsetListener());
        }

        navBackView.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        wishButton = findViewById(R.id.btn_wish);
        wishNewDot = findViewById(R.id.view_wish_new);
        wishButton.setOnClickListener(v -> openWishActivity());
        // Both loaders return early when user is null.
        loadUserWish();
        loadFamily();
    }

    /**
     * COLLAPSED gives the collapsed icons; any other state, expanded or part-way, gives the
     * expanded ones.
     */
    public final void initAppBarListener() {
        appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    setCollapsedNavIcons();
                }else {
                    setExpandedNavIcons();
                }
            }
        });
    }

    /**
     * Dark icons for the collapsed bar; subclasses can override both setters to use other
     * drawables.
     */
    public void setCollapsedNavIcons(){
        navBackView.setImageResource(R.drawable.icon_nav_back_black);
        navShareView.setImageResource(R.drawable.per_set_share);
    }

    public void setExpandedNavIcons(){
        navBackView.setImageResource(R.drawable.icon_nav_back_white);
        navShareView.setImageResource(R.drawable.per_set_share_white);
    }

    /**
     * Renders profile_view as a poster for user, then logs the share as "self" or "others"
     * depending on whether the profile belongs to the session user. Returns without sharing or
     * logging when there is no user.
     */
    public final void shareProfile() {
        if (user == null) {
            return;
        }

        if (shareHelper == null) {
            shareHelper = new ShareFeedController();
        }

        View posterView = findViewById(R.id.profile_view);
        shareHelper.shareUserPoster(posterView, user);

        boolean isCurrentUser = UserSession.getSession().isCurrentUser(user.id);

        String from = null;
        if (isCurrentUser) {
            from = "self";
        } else {
            from = "others";
        }

        AnalyticsEvents.logShareProfile(from);
    }

    public class OffsetListener implements AppBarLayout.OnOffsetChangedListener {
        /**
         * Private constructor, so only this class creates the listener.
         */
        private OffsetListener() {
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            // The offset is 0 when fully expanded and minus the scroll range when fully collapsed;
            // with a range of 300, offset -300 sums to 0 and shows the avatar, while -299 hides
            // it.
            if (appBarLayout.getTotalScrollRange() + offset == 0) {
                showNavAvatar();
            } else {
                hideNavAvatar();
            }
        }
    }

    /**
     * Both loading callbacks are empty, so presenter loads show no indicator on this screen.
     */
    @Override
    public void dimissLoading() {
    }

    @Override
    public void showLoading() {
    }

    public void showNavAvatar() {
        avatarView.setVisibility(View.VISIBLE);
        navUserNameView.setVisibility(View.VISIBLE);
    }

    public void hideNavAvatar() {
        avatarView.setVisibility(View.GONE);
        navUserNameView.setVisibility(View.GONE);
    }

    /**
     * Locale.US formats the number the same way whatever the device language; the string resource
     * must hold one integer placeholder such as %d.
     */
    public String formatWithCount(@StringRes int styleResid, int count) {
        return String.format(Locale.US, getString(styleResid), count);
    }

    /**
     * Hides all slots, then fills them from the right: three or more badges put badges 0, 1, 2 in
     * slots 0, 1, 2 and ignore the rest; two badges go to slots 1 and 2; one badge goes to slot 2
     * only. An empty list leaves every slot invisible.
     */
    public final void bindBadges() {
        for (ImageView imageView : badgeViews) {
            imageView.setVisibility(View.INVISIBLE);
        }
        if (CollectionUtils.isNotEmpty(user.badges)) {
            Badge badge;
            if (user.badges.size() >= 3) {
                loadBadgeIcon(user.badges.get(0), badgeViews.get(0));
                loadBadgeIcon(user.badges.get(1), badgeViews.get(1));
                badge = user.badges.get(2);
            } else if (user.badges.size() == 2) {
                loadBadgeIcon(user.badges.get(0), badgeViews.get(1));
                badge = user.badges.get(1);
            } else {
                badge = user.badges.get(0);
            }
            loadBadgeIcon(badge, badgeViews.get(2));
        }
    }

    public void openWishActivity() {
        // Tells the wish page whether the new-wish dot was showing when it was opened.
        boolean visible = wishNewDot.getVisibility() == View.VISIBLE;
        WishMainActivity.start(getActivity(), user.id, visible);
    }

    public void initHooks() {
    }


    /**
     * Hidden by default; only when a subclass returns true from isMiraRexVisible does it show,
     * open the top-supporters page with request code 7710 on click (handled in onActivityResult)
     * and request the fans rank, which arrives in onFetchedFansRank.
     */
    public void initMiraRex() {
        miraRexView.setVisibility(View.GONE);
        if (!isMiraRexVisible()) {
            return;
        }
        miraRexView.setVisibility(View.VISIBLE);
        miraRexView.setOnClickListener(v ->
                MiraRexActivity.startForResult(getActivity(), user.id, "profile_top_supporters", 7710));
        miraRexPresenter.loadFansRank(user.id);
    }

    public void initUserViews() {
        userNameView = findViewById(R.id.tv_profile_user_name);
        displayIdView = findViewById(R.id.tv_profile_user_displayid);
        descView = findViewById(R.id.tv_profile_user_desc);
        levelView = findViewById(R.id.tv_user_level);
    }

    public boolean isMiraRexVisible() {
        return false;
    }

    /**
     * Reads the gift recharge flag for the current language; it gates both the gift entry setup
     * and refreshFeed.
     */
    public boolean isStrangerAllowed() {
        ChatConfig config = ChatConfig.getInstance();
        return config.isGiftRechargeDisplayed(LanguageManager.getInstance().getLanguageCode());
    }

    /**
     * Reads the chat-enabled flag for the current language from ChatConfig.
     */
    public boolean isCurrentUserAllowed() {
        ChatConfig config = ChatConfig.getInstance();
        return config.isChatEnabled(LanguageManager.getInstance().getLanguageCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onHiddenChanged both go through refreshIfVisible, so gift data reloads only
        // while the fragment is visible.
        refreshIfVisible();
    }


    public void refreshFeed() {
        if (isStrangerAllowed()) {
            giftHelper.fetchData();
        }
    }

    public void loadFamily() {
        if (user != null) {
            profileInfoPresenter.fetchFamily(user.id);
        }
    }

    public void loadUserWish() {
        if (user != null) {
            wishPresenter.fetchUserWishInfo(user.id);
        }
    }



    /**
     * Needs a non-null user. Does nothing unless badges are enabled in DynamicConfig.
     */
    public void updateBadgeSection() {
        boolean canShowBadges = DynamicConfig.getInstance().isDisplayBadge();
        if (canShowBadges) {
            // Slots, click listener and margin are set up only while the list is empty, so later
            // calls go straight to the visibility logic.
            if (CollectionUtils.isEmpty(badgeViews)) {
                ImageView badge1 = findViewById(R.id.iv_badge1);
                ImageView badge2 = findViewById(R.id.iv_badge2);
                ImageView badge3 = findViewById(R.id.iv_badge3);
                badgeViews.add(badge1);
                badgeViews.add(badge2);
                badgeViews.add(badge3);

                badgeRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BadgeChooseActivity.start(getActivity(), user.id, true);
                    }
                });

                // narrow screens: drop the left margin of the badge row
                if (DimensionUtils.getScreenWidth(getContext()) <= 480) {
                    // The cast requires badgeContainer's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badgeContainer.getLayoutParams();
                    params.leftMargin = 0;
                    badgeContainer.setLayoutParams(params);
                }
            }

            boolean noBadges = CollectionUtils.isEmpty(user.badges);
            // The section is hidden only when the user has no badges and is not the session user;
            // on one's own profile with no badges the add tip shows and the container is hidden.
            // Ids are compared ignoring case.
            if (noBadges && !user.id.equalsIgnoreCase(UserSession.getSession().getCurrentUser().id)) {
                badgeRoot.setVisibility(View.GONE);
            } else {
                badgeRoot.setVisibility(View.VISIBLE);
                boolean canShowAddTips = CollectionUtils.isEmpty(user.badges);
                if (!canShowAddTips) {
                    addBadgeTips.setVisibility(View.GONE);
                    badgeContainer.setVisibility(View.VISIBLE);
                    bindBadges();
                } else {
                    addBadgeTips.setVisibility(View.VISIBLE);
                    badgeContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Makes the slot visible before loading the MEDIUM-style image, with a placeholder shown until
     * it loads.
     */
    public final void loadBadgeIcon(Badge badge, ImageView target) {
        target.setVisibility(View.VISIBLE);
        String url = badge.getValue(Badge.BadgeStyle.MEDIUM);
        Glide.with(this).load(url).placeholder(R.drawable.ic_badge_place_holder).into(target);
    }

    @Override
    public void onFetchFamily(Family family) {
        View familyTagLayout = findViewById(R.id.profile_family_layout);
        // Returns when the current layout has no family section.
        if (familyTagLayout == null) {
            return;
        }

        Group groupFamilyInfo = familyTagLayout.findViewById(R.id.group_family_info);
        TextView tvFamilyTitle = familyTagLayout.findViewById(R.id.tv_family_title);
        // A null family or an empty family id hides the section; otherwise cover, name and count
        // are filled, the info group shows, the title hides, and a click opens "/family/detail"
        // through ARouter with the family and the source "profile_my_family".
        if (family == null || family.isFamilyIdEmpty()) {
            hideFamilyLayout(familyTagLayout, groupFamilyInfo, tvFamilyTitle);
        } else {
            familyTagLayout.setVisibility(View.VISIBLE);
            RoundedImageView ivFamilyCover = familyTagLayout.findViewById(R.id.iv_profile_family_cover);
            TextView tvFamilyName = familyTagLayout.findViewById(R.id.tv_profile_family_name);
            TextDrawableView tvFamilyNum = familyTagLayout.findViewById(R.id.tv_profile_family_num);
            Glide.with(this).load(family.getIcon()).into(ivFamilyCover);
            tvFamilyName.setText(family.getName());
            tvFamilyNum.setText(String.valueOf(family.getCount()));
            //显示加入家族信息
            familyTagLayout.setVisibility(View.VISIBLE);
            groupFamilyInfo.setVisibility(View.VISIBLE);
            tvFamilyTitle.setVisibility(View.GONE);
            familyTagLayout.setOnClickListener(v -> ARouter.getInstance().build("/family/detail")
                    .withParcelable("mFamily", family)
                    .withString("from", "profile_my_family").navigation(getActivity()));
        }
        // Tag and id fall back to empty strings when there is no family, so the tag view is bound
        // in both branches.
        String tag = "";
        if (family != null) {
            tag = family.getTag();
        }
        String familyId = family != null ? family.getFamilyId() : "";

        TextView familyTagView = findViewById(R.id.tv_family_tag);
        FamilyTextUtils.INSTANCE.bindFamilyLinkFrom(familyTagView, tag, familyId, "profile_family_tag");

    }

    public void hideFamilyLayout(View profileLayout, Group groupFamilyInfo, TextView tvFamilyTitle) {
        // Clears the click listener so a hidden section holds no earlier family.
        profileLayout.setOnClickListener(null);
        profileLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftHelper != null) {
            giftHelper.detach();
        }
        blacklistPresenter.detach();
        profileInfoPresenter.detach();
        wishPresenter.detach();
        miraRexPresenter.detach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores null. The medal settings show only on the session user's own profile, and the name
     * colour is parsed from the VIP info with R.color.color_ffffff passed as the fallback
     * resource.
     */
    public void bindUser(TGUser userData) {
        if (userData == null) {
            return;
        }

        userInfoPresenter.showUser(userData);
        boolean showSetting = UserSession.getSession().isCurrentUser(userData.id);

        relationPresenter.setMedals(userData.getRewardMedals(), showSetting);
        profileRootHelper.setBadgeUrl(userData.getVipInfo().badgeUrl);
        userNameView.setTextColor(ColorCache.getInstance().parseColorOrRes(userData.getVipInfo().nameColor, R.color.color_ffffff));
        navUserNameView.setText(userData.nickname);
        Glide.with(this).load(userData.avatarUrl).into(avatarView);
    }

    /**
     * Handles both the presenter's result and the rank sent back by the top fans page; the holder
     * is made from contentView on the first non-null rank.
     */
    @Override
    public void onFetchedFansRank(FansRank rank) {
        if (rank == null) {
            return;
        }

        if (fansRankHelper == null) {
            fansRankHelper = RankTop3Holder.from(contentView);
        }
        fansRankHelper.bindRankList(rank.items);
    }

    /**
     * The blurred background uses the application context, so the load is not bound to this
     * fragment's lifecycle; on error it shows the session's gender icon.
     */
    public void loadAvatarBackground(String avatar) {
        userInfoPresenter.refreshAvatars(avatar);
        if (avatarBgView != null) {
            Context context = AppContextHolder.getAppContext();
            Glide.with(context).load(avatar)
                    .error(UserSession.getSession().getGenderIcon())
                    .transform(new BlurTransformation())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(avatarBgView);
        }
    }

    public void onGetWishInfo(RoomStatus userRoomVo) {
        // The wish button shows only when the returned status is pinned.
        wishButton.setVisibility(userRoomVo.pinned ? View.VISIBLE : View.GONE);
    }


    /**
     * Both checks are needed: a hidden fragment that resumes and an unhidden fragment that is
     * paused each skip the refresh.
     */
    public final void refreshIfVisible() {
        if (isResumed() && !isHidden()) {
            refreshFeed();
        }
    }

    @Override
    public void onBlockSuccess(String type) {
        // Type "1" marks the user muted and clears followed; any other type sets premium2. The
        // toast shows only while attached to a context.
        if ("1".equals(type)) {
            user.muted = true;
            user.followed = false;
        } else {
            user.premium2 = true;
        }
        Context context = getContext();
        if (context != null) {
            String message = getResources().getString(R.string.operation_succeed);
            ToastUtils.showShort(context, message);
        }
    }

    @Override
    public void onBlockFailure(String errMsg) {
        Context context = getContext();
        if (context != null) {
            String msg = getResources().getString(R.string.operation_failed);
            ToastUtils.showShort(context, msg);
        }
    }

    @Override
    public void omDeleteSuccess(String type) {
        // Reverses a block: type "1" clears muted, leaving followed false, and any other type
        // clears premium2.
        if ("1".equals(type)) {
            user.muted = false;
        } else {
            user.premium2 = false;
        }
        Context context = getContext();
        if (context != null) {
            String msg = getResources().getString(R.string.cancel_success);
            ToastUtils.showShort(context, msg);
        }
    }

    @Override
    public void onDeleteFailure(String errMsg) {
        Context context = getContext();
        if (context != null) {
            String msg = getResources().getString(R.string.cancel_failure);
            ToastUtils.showShort(context, msg);
        }
    }

    @Override
    public void onLoadDataSuccess(List<BlacklistItem> list) {
    }

    @Override
    public void onLoadDataFailure(RequestError error) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshIfVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7710: result of the top fans page
        if (requestCode == 7710 && data != null) {
            // The page returns its rank under "KEY_DATA", and onFetchedFansRank rebinds the top
            // fans with it.
            FansRank fansRank = data.getParcelableExtra("KEY_DATA");
            if (fansRank != null) {
                onFetchedFansRank(fansRank);
            }
        }
    }
}
