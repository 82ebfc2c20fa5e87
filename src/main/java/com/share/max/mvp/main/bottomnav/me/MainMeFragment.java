/*
 * Builds the signed-in user's own profile tab on top of a shared profile fragment: it binds the
 * session user into the header, counters, recent visitors, a coin balance marquee and the
 * recharge, VIP, feedback and settings entries. The three presenters are attached in initWidgets
 * and detached in onDestroy. refreshFeed starts their loads, and their callbacks write results
 * into views and, for counts, into UserSession. Between loads, the EventBus onEventMainThread
 * handlers and a HandlerRegistry follow handler patch the counters in place, keeping the field
 * user and UserSession's current user in step. An avatar change runs picker, then cropper, then
 * upload.
 */
package com.share.max.mvp.main.bottomnav.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import com.brivotec.iap.balance.BalanceMvpView;
import com.brivotec.payment.ui.recharge.RechargePresenter;
import com.brivotec.user.domain.User;
import com.brivotec.user.ui.profile.level.UserLevelActivity;
import com.share.max.R;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.feedback.FeedbackActivity;
import com.share.max.mvp.follow.FollowActivity;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.user.profile.RecentVisitorsActivity;
import com.share.max.mvp.user.profile.UserSettingActivity;
import com.share.max.mvp.user.profile.fragment.BaseProfileFragment;
import com.share.max.mvp.user.profile.presenter.MeProfilePresenter;
import com.share.max.mvp.user.profile.presenter.UserProfileActivityPresenter;
import com.share.max.mvp.vip.UserVipActivity;
import com.share.max.widgets.MarqueeView;
import com.share.max.widgets.OverlapLayView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.syvano.ChoosePhotoActivity;
import com.syvano.RecentVisitor;
import com.syvano.TGUser;

import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import app.config3.DynamicConfig;
import app.model.FeedDraft;
import app.model.MediaInfo;
import app.model.TaggedUser;
import app.permission.PermissionRequest;
import app.dispatch.Handler2;
import app.dispatch.HandlerRegistry;
import app.chat.model.FeedEntry;
import app.chat.model.IndexHolder;
import app.chat.model.UserSnapshot;
import app.analytics2.ChatroomEventTracker;
import app.main.balance.BalanceMarqueeAdapter;
import video.player.core.Mp4PlayerController;
import app.core2.WishController;
import e.u.session.DefaultSession;
import user.level.UserLevelPresenter;
import user.level.UserLevelUtils;
import app.chatroom.model.RoomStatus;
import app.chatroom.model.TimeRange;
import app.error2.RequestError;
import app.recharge.RechargeLauncher;
import app.status.StatusCode;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import iap.purchase.balance.BalancePresenter;
import iap.purchase.model.CoinBalance;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainMeFragment extends BaseProfileFragment implements UserProfileActivityPresenter.ProfileMvpView, DefaultSession.LevelListener, MeProfilePresenter.MeProfileView, BalanceMvpView {
    /**
     * Key under which followingEventListener is registered; initWidgets registers with the same
     * literal text, so both must stay equal or onDestroy will not unregister it.
     */
    public static final String FUNCTION_ON_FOLLOWING = "onFollowingInFragment";
    public View rechargeLayout;
    public MarqueeView marqueeView;
    /**
     * Created here so initWidgets can attach it right away.
     */
    public MeProfilePresenter mePresenter = new MeProfilePresenter();
    /**
     * Replaced with a fresh instance in initWidgets before attaching, so this initial instance is
     * only a placeholder until then.
     */
    public UserProfileActivityPresenter profilePresenter = new UserProfileActivityPresenter();
    public TextView followingCountView;
    public View recentVisitorsLayout;
    public TextView recentVisitorsCountView;
    public OverlapLayView recentVisitorsIcons;
    public TextView recentVisitorsTipsView;
    public ProgressDialog progressDialog;
    public BalancePresenter balancePresenter = new BalancePresenter();
    /**
     * One adapter is reused across balance loads; onLoadBalanceComplete clears it before adding
     * items so repeated loads do not stack entries.
     */
    public BalanceMarqueeAdapter marqueeAdapter = new BalanceMarqueeAdapter();
    /**
     * Starts at -1 to mean no feed count has arrived yet; onFetchUserProfile trusts it only once
     * it is 0 or more.
     */
    public int feedCount = -1;

    /**
     * Click handler that opens a URL in the in-app browser; used by onBillingData for the billing
     * menu row.
     */
    public static class BrowserLinkListener implements View.OnClickListener {
        public final String url;

        public BrowserLinkListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // An empty or null URL makes the click do nothing instead of opening a blank page.
            if (!TextUtils.isEmpty(url)) {
                TGBrowserActivity.start(v.getContext(), url);
            }
        }
    }

    /**
     * Re-applies localized strings and counts after a language change, reading counts from the
     * session user rather than the field user. Each view is null-checked because this can run
     * before the views are looked up.
     */
    public void updateWithLang() {
        if (postView != null) {
            postView.setText(formatWithCount(R.string.user_profile_posts_format, UserSession.getInstance().getCurrentUser().postCount));
        }
        if (followerView != null) {
            followerView.setText(formatWithCount(R.string.followers_format, UserSession.getInstance().getCurrentUser().followers));
        }
        if (followingCountView != null) {
            followingCountView.setText(formatWithCount(R.string.following_format, UserSession.getInstance().getCurrentUser().following));
        }
        if (recentVisitorsTipsView != null) {
            recentVisitorsTipsView.setText(getContext().getResources().getString(R.string.recently_visitors_tips));
        }
        if (myBadgeView != null) {
            myBadgeView.setText(getResources().getString(R.string.badge));
        }
        // Gift section text depends on whether strangers are allowed, and its data is fetched
        // again so its labels come back in the new language.
        giftHelper.updateWithLang(isStrangerAllowed());
        giftHelper.fetchData();
        if (addBadgeTips != null) {
            addBadgeTips.setText(getContext().getResources().getString(R.string.add_my_badge));
        }
        // Store and level rows, with their titles and arrow, are only shown for an allowed user;
        // otherwise both rows are hidden.
        if (isCurrentUserAllowed()) {
            menuHelper.setLevelVisibility(true, user.score);
            menuHelper.setStoreVisibility(true);
            TextView tvStoreTitle = (TextView) findViewById(R.id.tv_profile_store_title);
            if (tvStoreTitle != null) {
                tvStoreTitle.setText(R.string.store_store);
            }
            ImageView ivStoreArrow = (ImageView) findViewById(R.id.iv_profile_store_arrow);
            if (ivStoreArrow != null) {
                ivStoreArrow.setImageResource(R.drawable.icon_triangle_list_right_gray);
            }
            TextView tvLevelTitle = (TextView) findViewById(R.id.tv_profile_level_title);
            if (tvLevelTitle != null) {
                tvLevelTitle.setText(R.string.level_title);
            }
            TextView tvBillingTitle = (TextView) findViewById(R.id.tv_profile_billing_title);
            if (tvBillingTitle != null) {
                tvBillingTitle.setText(R.string.my_billing);
            }
        } else {
            menuHelper.setStoreVisibility(false);
            menuHelper.setLevelVisibility(false, user.score);
        }
    }

    /**
     * Opens the wish screen only when the user's score reaches the level held by the wish session.
     * Example: score 10 with level 15 shows a long toast with 15 formatted into the limit message,
     * while score 15 opens it.
     */
    @Override
    public void openWishActivity() {
        int score = UserSession.getInstance().getCurrentUser().score;
        int level = WishController.getInstance().getSession().level;
        if (score >= level) {
            super.openWishActivity();
        } else {
            Context context = AppContextHolder.getContext();
            ToastUtils.showLong(context, String.format(Locale.US, context.getString(R.string.wish_level_limit), Integer.valueOf(level)));
        }
    }

    /**
     * Shows the no-family view and the sign text and hides the family group; tapping the no-family
     * view opens a fixed family ranking page in the in-app browser.
     */
    @Override
    public void hideFamilyLayout(View noFam, Group withFam, TextView signTv) {
        noFam.setVisibility(View.VISIBLE);
        signTv.setVisibility(View.VISIBLE);
        withFam.setVisibility(View.GONE);
        noFam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TGBrowserActivity.start(getActivity(), "https://web.example/activity4/family_rank/index.html");
            }
        });
    }

    /**
     * Swaps the settings icon to the dark variant for the collapsed header and to the white one in
     * the expanded variant below.
     */
    @Override
    public void setCollapsedNavIcons() {
        super.setCollapsedNavIcons();
        this.navMoreView.setImageResource(R.drawable.ic_setting);
    }

    @Override
    public void setExpandedNavIcons() {
        super.setExpandedNavIcons();
        this.navMoreView.setImageResource(R.drawable.ic_setting_white);
    }

    /**
     * Copies id, frame, score and gender from the given user into the field user, then fills the
     * header and counter views from the given user before handing off to the base class. A null
     * user leaves everything unchanged.
     */
    @Override
    public void bindUser(TGUser user) {
        if (user != null) {
            this.user.displayId = user.displayId;
            this.user.avatarFrame = user.avatarFrame;
            this.user.score = user.score;
            this.user.gender = user.gender;
            this.userNameView.setText(user.nickname);
            // The drawable on the right of the name marks gender, picked from isGirl().
            this.userNameView.setDrawableRight(user.isGirl() ? R.drawable.icon_gender_fe_small : R.drawable.icon_gender_ml_small);
            UserLevelUtils.bindLevelBadge(this.levelView, this.user.score);
            this.menuHelper.setLevelVisibility(isCurrentUserAllowed(), this.user.score);
            this.descView.setText(user.signature);
            this.displayIdView.setText("ID: " + this.user.displayId);
            this.postView.setText(formatWithCount(R.string.user_profile_posts_format, user.postCount));
            this.followerView.setText(formatWithCount(R.string.followers_format, user.followers));
            this.followingCountView.setText(formatWithCount(R.string.following_format, user.following));
            if (user.hasEmail()) {
                // The avatar background is only reloaded when the user has an email value, which
                // this code uses as the avatar source.
                loadAvatarBackground(user.email);
            }
            // The same FollowActivity is opened for both counters; the boolean passed (true for
            // followers, false for following) picks which list it shows.
            this.followerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FollowActivity.start(MainMeFragment.this.getActivity(), user.id, true);
                }
            });
            this.followingCountView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FollowActivity.start(MainMeFragment.this.getActivity(), user.id, false);
                }
            });
            super.bindUser(user);
        }
    }

    /**
     * Visibility of this feature is decided per current language code by the dynamic config.
     */
    @Override
    public boolean isMiraRexVisible() {
        return DynamicConfig.getInstance().isMiraRexEnabled(LanguageManager.getInstance().getLanguageCode());
    }

    /**
     * Asks for storage permission and, once granted, opens the photo picker with request code
     * 7723, which onActivityResult matches. The activity check covers the callback arriving after
     * the fragment has lost its activity.
     */
    public final void openAvatarPicker() {
        PermissionRequest.sdcardRequest().requestPermissionsOrRedirect(getActivity(), grant -> {
            if (grant && MainMeFragment.this.getActivity() != null) {
                ChoosePhotoActivity.start4Result(MainMeFragment.this.getActivity(), 7723);
            }
        });
    }

    /**
     * Recharge entry is shown only when the session is verified and strangers are allowed; in any
     * other case the layout is hidden and no click handler is set. rechargeLayout must already be
     * found, so initWidgets calls this after the lookup.
     */
    public final void refreshRechargeLayout() {
        if (!UserSession.getInstance().isVerified() || !isStrangerAllowed()) {
            this.rechargeLayout.setVisibility(View.GONE);
            return;
        }
        this.rechargeLayout.setVisibility(View.VISIBLE);
        this.rechargeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChatroomEventTracker.clickProfileRecharge();
                // The "profile" argument tells the recharge flow where it was opened from,
                // matching the tracking event sent just before.
                RechargeLauncher.launch("profile");
            }
        });
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(this.progressDialog);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_mine_profile;
    }

    public void goUploadAvatar() {
        openAvatarPicker();
    }

    /**
     * The base class must run first because the nav views used below come from it. Order here
     * matters: presenters are attached before any callback can arrive, and rechargeLayout is
     * looked up before refreshRechargeLayout uses it.
     */
    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        HandlerRegistry.getInstance().register("onFollowingInFragment", this.followingEventListener);
        UserProfileActivityPresenter userProfilePresenter = new UserProfileActivityPresenter();
        this.profilePresenter = userProfilePresenter;
        userProfilePresenter.attach(getActivity(), this);
        // An intent extra named upload lets the launching screen jump straight into the avatar
        // picker.
        if (getActivity().getIntent().getBooleanExtra("upload", false)) {
            openAvatarPicker();
        }
        this.mePresenter.attach(getActivity(), this);
        this.balancePresenter.attach(getActivity(), this);
        this.navBackView.setVisibility(View.GONE);
        this.recentVisitorsLayout = findViewById(R.id.recent_visitors_layout);
        this.recentVisitorsCountView = (TextView) findViewById(R.id.recent_visitors_count);
        this.recentVisitorsIcons = (OverlapLayView) findViewById(R.id.recent_visitors_ovlv);
        this.recentVisitorsTipsView = (TextView) findViewById(R.id.recent_visitors_tips);
        this.recentVisitorsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RecentVisitorsActivity.start(MainMeFragment.this.getActivity());
            }
        });
        // The header container is handed to the me presenter, which sets up a hidden menu trigger
        // on it.
        this.mePresenter.setupHiddenMenuTrigger(findViewById(R.id.profile_header_container_view));
        this.rechargeLayout = findViewById(R.id.recharge_layout);
        this.marqueeView = (MarqueeView) findViewById(R.id.marquee_view);
        if (this.navMoreView != null) {
            this.navMoreView.setImageResource(R.drawable.ic_setting);
            this.navMoreView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    UserSettingActivity.start(MainMeFragment.this.getActivity());
                }
            });
        }
        refreshRechargeLayout();
        // Registers for level changes, which arrive in onUpdateLevel; onDestroy removes this
        // listener.
        DefaultSession.getInstance().addLevelListener(this);
        UserLevelPresenter.show(getActivity());

        View rlVip = findViewById(R.id.rl_vip_layout);
        rlVip.setVisibility(View.VISIBLE);
        rlVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserVipActivity.start(getActivity(), "profile");
            }
        });

        View rlFeedBack = findViewById(R.id.rl_feed_back);
        rlFeedBack.setVisibility(View.VISIBLE);
        rlFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.start(getActivity());
            }
        });
    }

    /**
     * Reloads everything on the profile tab for the session user: balance, profile, feed count,
     * recent visitors and family. The profile update from the me presenter runs only for an
     * allowed user.
     */
    @Override
    public void refreshFeed() {
        super.refreshFeed();
        this.balancePresenter.loadBalance();
        String uid = UserSession.getInstance().getCurrentUser().id;
        this.profilePresenter.loadUserProfile(uid);
        this.profilePresenter.loadFeedCount(uid);
        this.profilePresenter.loadRecentVisitors(uid);
        if (isCurrentUserAllowed()) {
            this.mePresenter.updateProfile();
        }
        this.profileInfoPresenter.fetchFamily(uid);
    }

    @Override
    public void loadFamily() {
    }

    /**
     * Wish state is read from the shared wish session instead of a request, then handled the same
     * way as a fetched result.
     */
    @Override
    public void loadUserWish() {
        onGetWishInfo(WishController.getInstance().getSession());
    }

    /**
     * After the picker returns with request code 7723 and data, the chosen image is sent to a
     * square cropper: a rectangle shape with a fixed 1:1 ratio. Other results are left to the base
     * class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent obj) {
        super.onActivityResult(requestCode, resultCode, obj);
        if (requestCode == 7723 && resultCode == Activity.RESULT_OK && obj != null) {
            CropImage.ActivityBuilder cropImage = CropImage.activity(obj.getData());
            cropImage.setCropShape(CropImageView.CropShape.RECTANGLE);
            cropImage.setFixAspectRatio(true);
            cropImage.setAspectRatio(1, 1);
            cropImage.setCropMenuCropButtonIcon(R.drawable.tick_icon);
            cropImage.start(getActivity());
        }
    }

    /**
     * Billing row stays hidden unless the request succeeded and returned a non-empty URL, which
     * the row then opens in the browser.
     */
    @Override
    public void onBillingData(boolean success, String data) {
        if (success && !TextUtils.isEmpty(data)) {
            this.menuHelper.setBillingVisibility(true, new BrowserLinkListener(data));
        }
    }

    /**
     * Undoes everything initWidgets set up: the level listener, the three presenters, the loading
     * dialog and the follow handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DefaultSession.getInstance().removeLevelListener(this);
        this.mePresenter.detach();
        this.profilePresenter.detach();
        this.balancePresenter.detach();
        DialogUtils.dismissDialog(this.progressDialog);
        HandlerRegistry.getInstance().unregister(FUNCTION_ON_FOLLOWING);
    }

    /**
     * EventBus calls these onEventMainThread handlers on the main thread. For feed type 8 the post
     * count drops by one, but never below zero; a count of 0 stays 0 and is still shown and saved
     * to the session.
     */
    public void onEventMainThread(FeedEntry update) {
        if (update.feedType == 8) {
            if (this.postView == null) {
                return;
            }
            User currentUser = UserSession.getInstance().getCurrentUser();
            int i = currentUser.postCount;
            if (i > 0) {
                i--;
                currentUser.postCount = i;
            }
            this.postView.setText(formatWithCount(R.string.user_profile_posts_format, currentUser.postCount));
            UserSession.getInstance().setPostCount(currentUser.postCount);
        }
    }

    /**
     * Refreshes the following counter from the session only when the event name equals the current
     * user id, ignoring case.
     */
    public void onEventMainThread(UserSnapshot update) {
        String id = UserSession.getInstance().getCurrentUser().id;
        if (!TextUtils.isEmpty(update.name) && id.equalsIgnoreCase(update.name)) {
            this.followingCountView.setText(formatWithCount(R.string.following_format, UserSession.getInstance().getCurrentUser().following));
        }
    }

    /**
     * Only index 1 triggers a profile reload and a level check; other indexes are ignored.
     */
    public void onEventMainThread(IndexHolder update) {
        if (1 == update.index) {
            this.profilePresenter.loadUserProfile(UserSession.getInstance().getCurrentUser().id);
            UserLevelPresenter.show(getActivity());
        }
    }

    /**
     * Type 257 adds one to the session user's post count and shows it; other types are ignored.
     */
    public void onEventMainThread(FeedDraft update) {
        if (update.type == 257) {
            UserSession.getInstance().getCurrentUser().postCount++;
            this.postView.setText(formatWithCount(R.string.user_profile_posts_format, UserSession.getInstance().getCurrentUser().postCount));
        }
    }

    /**
     * Level 1 only refreshes the avatar and name from the session user, which is what
     * onUpdateSuccess posts. Levels 2 and 4 rebind the whole header and reload profile and
     * visitors, and any other level does nothing.
     */
    public void onEventMainThread(TaggedUser update) {
        TGUser curUser = UserSession.getInstance().getCurrentUser();
        switch (update.level) {
            case 1:
                this.user.email = curUser.email;
                this.user.displayName = curUser.displayName;
                loadAvatarBackground(this.user.email);
                return;
            case 2:
            case 4:
                bindUser(curUser);
                this.profilePresenter.loadUserProfile(curUser.id);
                this.profilePresenter.loadRecentVisitors(curUser.id);
                return;
            default:
                return;
        }
    }

    /**
     * This event carries counts in quality (posts), width (followers) and height (following); it
     * is applied only when its name matches the current user id, and each count is written to the
     * view and to the session.
     */
    public void onEventMainThread(MediaInfo update) {
        if (update != null && update.name != null && update.name.equalsIgnoreCase(UserSession.getInstance().getCurrentUser().id)) {
            this.postView.setText(formatWithCount(R.string.user_profile_posts_format, update.quality));
            this.followerView.setText(formatWithCount(R.string.followers_format, update.width));
            this.followingCountView.setText(formatWithCount(R.string.following_format, update.height));
            UserSession.getInstance().setFollowCount(update.height);
            UserSession.getInstance().setPostCount(update.quality);
            UserSession.getInstance().setFansCount(update.width);
        }
    }

    /**
     * Value 1 shows the wish new dot; value 2 hides it and resets the wish session. Any value is
     * then passed on to MainActivity so its own indicator matches, but nothing happens if the dot
     * view is missing.
     */
    public void onEventMainThread(StatusCode update) {
        if (this.wishNewDot != null) {
            switch (update.value) {
                case 1:
                    this.wishNewDot.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    this.wishNewDot.setVisibility(View.GONE);
                    WishController.getInstance().resetSession();
                    break;
            }
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showOrHideWishNew(update);
            }
        }
    }

    /**
     * Saves the count into feedCount so a later onFetchUserProfile keeps it instead of the
     * profile's own post count.
     */
    @Override
    public void onFetchFeedCount(int count) {
        if (this.user != null) {
            this.feedCount = count;
            this.user.postCount = count;
            this.postView.setText(formatWithCount(R.string.user_profile_posts_format, count));
            UserSession.getInstance().setPostCount(count);
        }
    }

    /**
     * Shows the visitors row only when both the count and the list are non-empty, otherwise hides
     * it. The count shown is the server total, while at most five avatars are taken: with 8
     * visitors, indices 0 to 4 give 5 URLs.
     */
    @Override
    public void onFetchRecentVisitor(RecentVisitor visitors) {
        if (visitors.count > 0 && CollectionUtils.isNotEmpty(visitors.visitors)) {
            this.recentVisitorsLayout.setVisibility(View.VISIBLE);
            this.recentVisitorsCountView.setText("" + visitors.count);
            List<String> avatars = new ArrayList<>();
            for (int i = 0; i < visitors.visitors.size() && i <= 4; i++) {
                avatars.add(visitors.visitors.get(i).email);
            }
            this.recentVisitorsIcons.setImageUrls(avatars);
            this.recentVisitorsIcons.setVisibility(View.VISIBLE);
            return;
        }
        this.recentVisitorsLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses the post count before binding: a fetched feedCount (0 or more) wins and is saved to
     * the session, otherwise the previous field user's count is kept. bindUser copies into the old
     * field user first, then the field is replaced by the fetched user.
     */
    @Override
    public void onFetchUserProfile(TGUser user) {
        if (this.feedCount >= 0) {
            user.postCount = this.feedCount;
            UserSession.getInstance().setPostCount(this.feedCount);
        } else {
            user.postCount = this.user.postCount;
        }
        bindUser(user);
        this.user = user;
        updateBadgeSection();
    }

    /**
     * The wish button is always shown; an enabled status is routed through the StatusCode handler
     * so the new dot and MainActivity update the same way as for a posted event.
     */
    @Override
    public void onGetWishInfo(RoomStatus status) {
        this.wishButton.setVisibility(View.VISIBLE);
        if (status.enabled) {
            onEventMainThread(StatusCode.succeeded());
        }
    }

    /**
     * Hiding the tab stops the marquee and resets the shared MP4 player; showing it again runs the
     * level check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (this.marqueeView != null) {
                this.marqueeView.release();
            }
            Mp4PlayerController.getInstance().reset();
            return;
        }
        UserLevelPresenter.show(getActivity());
    }

    /**
     * Fills the marquee with three formatted amounts, taken from the balance's amount, start time
     * and end time, with a coin, crystal and diamond icon. The result is cast to TimeRange, and a
     * failed or empty result leaves the previous marquee as it was.
     */
    @Override
    public void onLoadBalanceComplete(RequestError error, CoinBalance data) {
        if (error == null && data != null) {
            TimeRange balance = (TimeRange) data;
            this.marqueeAdapter.clear();
            this.marqueeAdapter.addItem(R.drawable.ic_recharge_coin, RechargePresenter.formatAmount(balance.getAmount()));
            this.marqueeAdapter.addItem(R.drawable.icon_crystal, RechargePresenter.formatAmount(balance.getStartTime()));
            this.marqueeAdapter.addItem(R.drawable.store_ic_diamond_coin, RechargePresenter.formatAmount(balance.getEndTime()));
            this.marqueeView.setAdapter(this.marqueeAdapter);
            this.marqueeView.postStart();
        }
    }

    /**
     * The marquee is stopped whenever the fragment pauses; it is started again only by the next
     * balance load.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.marqueeView != null) {
            this.marqueeView.release();
        }
    }

    @Override
    public void onUpdateFailed(RequestError error) {
        dimissLoading();
    }

    /**
     * Called through the DefaultSession level listener; redraws the badge and the level row with
     * the new level.
     */
    @Override
    public void onUpdateLevel(int level) {
        UserLevelUtils.bindLevelBadge(this.levelView, level);
        this.menuHelper.setLevelVisibility(isCurrentUserAllowed(), level);
    }

    /**
     * After an avatar upload the new avatar is stored in the session and shown. A TaggedUser with
     * level 1 is posted so level-1 handlers, including this fragment's, refresh their avatar.
     */
    @Override
    public void onUpdateSuccess(String data, String memberCard) {
        dimissLoading();
        UserSession.getInstance().setAvatar(data, memberCard);
        loadAvatarBackground(data);
        EventBus.getDefault().post(new TaggedUser(1));
    }

    /**
     * Resets the menu first: room menu, store, level and billing are hidden, then only the store
     * comes back for an allowed user. Level and billing are shown later by other callbacks.
     */
    @Override
    public void initHooks() {
        findViewById(R.id.room_menu_layout).setVisibility(View.GONE);
        this.menuHelper.setStoreVisibility(false);
        this.menuHelper.setLevelVisibility(false, 0);
        this.menuHelper.setBillingVisibility(false, null);
        if (isCurrentUserAllowed()) {
            this.menuHelper.setStoreVisibility(true);
        }
    }

    /**
     * The dialog is created once and reused; dimissLoading closes it on success or failure.
     */
    @Override
    public void showLoading() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(getActivity());
        }
        DialogUtils.showDialog(this.progressDialog);
    }

    /**
     * followingCountView has to be looked up before bindUser, because bindUser writes to it
     * directly.
     */
    @Override
    public void initUserViews() {
        super.initUserViews();
        this.user = UserSession.getInstance().getCurrentUser();
        this.followingCountView = (TextView) findViewById(R.id.tv_profile_following);
        bindUser(UserSession.getInstance().getCurrentUser());
        this.displayIdView.setText("ID: " + this.user.displayId);
        UserLevelUtils.bindLevelBadge(this.levelView, this.user.score);
        this.levelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UserLevelActivity.start(MainMeFragment.this.getActivity());
            }
        });
    }

    public void uploadCropImageAsAvatar(int resultCode, Intent data) {
        CropImageView.CropResult result = CropImage.getActivityResult(data);
        // -1 (RESULT_OK) uploads the cropped result. 204 shows that result's getError() text in a long
        // toast (1 is LENGTH_LONG). Other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            this.profilePresenter.uploadAvatar(result.getUri());
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Toast.makeText(getActivity(), result.getError().toString(), Toast.LENGTH_LONG).show();
        }
    }

    // Adjusts the following or followers counter after a follow state change; shows the updated count
    public final void updateFollowCount(TGUser userInfo) {
        int number;
        TextView textView;
        int formatRes;
        // On the current user's own profile, the following count changes. Otherwise only an event
        // for the shown user changes that user's followers count. Any other id is ignored.
        if (UserSession.getInstance().getCurrentUser().id.equalsIgnoreCase(this.user.id)) {
            User currentUser;
            int updated;
            // The online flag of the event picks the direction: true adds one follow, false
            // removes one.
            if (userInfo.online) {
                currentUser = UserSession.getInstance().getCurrentUser();
                number = currentUser.following;
                updated = number + 1;
            } else {
                currentUser = UserSession.getInstance().getCurrentUser();
                number = currentUser.following;
                updated = number - 1;
            }
            // Written back into the session user so later reads, such as updateWithLang and the
            // UserSnapshot handler, see the new value.
            currentUser.following = updated;
            number = updated;
            textView = this.followingCountView;
            formatRes = R.string.following_format;
        } else {
            if (!userInfo.id.equalsIgnoreCase(this.user.id)) {
                return;
            }
            User profileUser;
            int updated;
            if (userInfo.online) {
                profileUser = this.user;
                number = profileUser.followers;
                updated = number + 1;
            } else {
                profileUser = this.user;
                number = profileUser.followers;
                updated = number - 1;
            }
            // Only the shown user's object changes here; the session user is left as it was.
            profileUser.followers = updated;
            number = updated;
            textView = this.followerView;
            formatRes = R.string.followers_format;
        }
        // Example: 5 and a follow store and show 6. Math.max keeps the shown number at 0
        // or above.
        textView.setText(formatWithCount(formatRes, Math.max(number, 0)));
    }

    /**
     * Follow handler registered in HandlerRegistry; it skips null events and calls made before
     * followingCountView exists, and always returns null.
     */
    public Handler2<TGUser, Void> followingEventListener = new Handler2<TGUser, Void>() {
        @Override
        public Void handle(TGUser handlerInfo) {
            if (MainMeFragment.this.followingCountView != null && handlerInfo != null) {
                MainMeFragment.this.updateFollowCount(handlerInfo);
            }
            return null;
        }
    };
}
