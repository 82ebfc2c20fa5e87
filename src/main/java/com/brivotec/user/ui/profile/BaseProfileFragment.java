/*
 * Shows one user's profile header. The displayed User is resolved from the field, saved state or
 * arguments, and the screen then decides whether that user is the signed-in one and sets up views,
 * click handlers, counts, avatar and level badge. initWidgets is the entry point: it finishes the
 * activity if no user is found. Otherwise it registers on EventBus, asks ProfilePresenter to load
 * a fresh profile (delivered back through onFetchUserProfile, which re-renders) and creates a
 * FollowPresenter whose follow state lands in update(). onDestroyView detaches both presenters and
 * unregisters. An AppBar offset listener swaps the expanded header controls for compact toolbar
 * ones, and subclasses supply onRechargeClick.
 */
package com.brivotec.user.ui.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brivotec.ui.fragments.BaseFragment;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.user.R;
import com.brivotec.user.domain.User;
import com.brivotec.user.ui.profile.edit.EditProfileActivity;
import com.brivotec.user.ui.profile.users.UsersActivity;

import e.u.session.DefaultSession;
import app.user.analytics.Analytics;
import app.user.event.IntEvent;
import ui.profile.ProfilePresenter;
import app.user.follow.FollowPresenter;
import app.user.follow.item.FollowStateListener;
import user.level.UserLevelUtils;
import e.u.ui.ClickGuard;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import e.u.ui.event.EventTracker;
import de.greenrobot.event.EventBus;

public abstract class BaseProfileFragment extends BaseFragment implements FollowStateListener, ProfileMvpView {
    /**
     * Key for the entry source, used in saved state and in the arguments bundle.
     */
    public static final String SOURCE = "source";
    /**
     * The profile on screen. It is replaced by presenter results and events, so views are redrawn
     * through refreshUserViews after each replacement.
     */
    public User user;

    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView navBackButton;
    public TextDrawableView userNameView;
    public TextView userDescView;
    public CircleImageView avatarView;
    public TextView userLevelView;
    public TextView postsCountView;
    public TextView followersView;
    public TextView followingView;
    public TextDrawableView followButton;
    public CircleImageView toolbarAvatar;
    public TextView toolbarUserName;
    public ImageView settingButton;
    public TextView toolbarFollowButton;
    public TextDrawableView rechargeView;
    /**
     * Set once in initWidgets by User.equals against the session's current user. It decides which
     * action buttons each layout state shows.
     */
    public boolean isSelf;
    public FollowPresenter presenter;
    public ProgressDialog loadingDialog;
    public String source;
    public ProfilePresenter profileLoader = new ProfilePresenter();
    /**
     * One bundle shared by setSource and setUser, so each setter re-applies both stored keys
     * together.
     */
    public Bundle arguments = new Bundle();

    public BaseProfileFragment() {
    }

    public int getContentLayout() {
        return R.layout.user_core_base_profile_layout;
    }

    /**
     * User resolution comes first because every later step reads user. The views are looked up
     * before refreshUserViews, bindAppBarListener and updateActionButtons, which use them. The
     * presenters are wired last.
     */
    public void initWidgets(Bundle savedInstanceState) {
        // Without a user there is nothing to show, so the screen toasts, finishes the host
        // activity and returns before any null access.
        if (!restoreUser(savedInstanceState)) {
            ToastUtils.showShort(getActivity().getApplicationContext(), R.string.can_not_get_profile);
            getActivity().finish();
            return;
        }

        // A source given through setSource wins; saved state only fills an empty one.
        if (TextUtils.isEmpty(source) && savedInstanceState != null) {
            source = savedInstanceState.getString(SOURCE);
        }

        this.isSelf = DefaultSession.getInstance().getCurrentUser().equals(this.user);
        if (isSelf) {
            Analytics.logClickPersonalPage(source);
        } else {
            Analytics.logVisitUserPage(source);
        }

        this.userLevelView = findViewById(R.id.tv_user_level);
        this.followButton = findViewById(R.id.login_follow_btn);
        this.appBar = findViewById(R.id.app_bar);
        this.collapsingToolbar = findViewById(R.id.toolbar_layout);
        this.toolbarAvatar = findViewById(R.id.iv_nav_avatar);
        this.toolbarUserName = findViewById(R.id.toolbar_user_name_tv);
        this.settingButton = findViewById(R.id.iv_toolbar_setting_btn);
        this.toolbarFollowButton = findViewById(R.id.iv_toolbar_follow_btn);
        this.rechargeView = findViewById(R.id.tv_recharge);
        this.rechargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRechargeClick();
            }
        });
        navBackButton = findViewById(R.id.iv_nav_back);
        bindBackButton(navBackButton);
        findViewById(R.id.iv_toolbar_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        // Both the header and toolbar follow buttons share one listener that calls
        // onProfileAction.
        toolbarFollowButton.setOnClickListener(profileClickListener);
        followButton.setOnClickListener(profileClickListener);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditProfile(v);
            }
        });
        this.postsCountView = findViewById(R.id.tv_profile_user_post);
        this.postsCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseAppBar();
            }
        });
        this.followersView = findViewById(R.id.tv_profile_follower);
        this.followersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFollowers();
            }
        });
        this.followingView = findViewById(R.id.tv_profile_following);
        this.followingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFollowing();
            }
        });

        refreshUserViews();
        bindAppBarListener();
        updateActionButtons();
        // Paired with unregister in onDestroyView; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        profileLoader.attachView(getActivity(), this);
        profileLoader.loadProfile(user);
        // The presenter is attached without a view, and this fragment, as FollowStateListener, is
        // handed over through setView.
        presenter = new FollowPresenter();
        presenter.attachView(getActivity(), null);
        presenter.setView(this);
    }

    public View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onProfileAction();
        }
    };

    /**
     * Tags the follow request with "profile". presenter is only non-null after initWidgets.
     */
    public void onProfileAction() {
        presenter.followUser(user, "profile");
    }

    public void bindBackButton(View backButton) {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Formats an int count and delegates the styling to buildCountSpannable.
     */
    public Spannable formatCount(String label, int count) {
        String countText = String.valueOf(count);
        return buildCountSpannable(label, countText);
    }

    /**
     * Builds a two-line label, count above label. For label "Followers" and count "12" the text is
     * "12\nFollowers": bold covers 0 to 2, and the 12sp size covers 2 to the end, including the
     * newline. The count keeps the view's own text size.
     */
    public Spannable buildCountSpannable(String label, String countText) {
        String text = countText + "\n" + label;
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sp12 = new AbsoluteSizeSpan(DisplayUtils.sp2px(AppContextHolder.getAppContext(), 12));
        spannable.setSpan(sp12,
                countText.length(),
                text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Uses the user's email field as the image source. It does nothing when that is empty or there
     * is no target view. The gender icon serves as both the placeholder and the error image.
     * Glide.with(this) ties the request to this fragment's lifecycle.
     */
    public void loadAvatar(User user, ImageView imageView) {
        if (!TextUtils.isEmpty(user.email) && imageView != null) {
            int defaultIcon = user.isGirl() ? R.drawable.icon_female : R.drawable.icon_male;
            Glide.with(this)
                    .load(user.email)
                    .placeholder(defaultIcon)
                    .error(defaultIcon)
                    .into(imageView);
        }
    }


    public abstract void onRechargeClick();

    /**
     * Only logs the share with "self" or "others"; no share content is produced here.
     */
    public void onShareClick() {
        String key = this.isSelf ? "self" : "others";
        Analytics.logShareProfile(key);
    }

    /**
     * Own profile shows settings and recharge; anyone else's shows the follow button. The scroll
     * callbacks onCollapsed and onExpanded later reset some of these visibilities.
     */
    public void updateActionButtons() {
        if (this.isSelf) {
            this.settingButton.setVisibility(View.VISIBLE);
            this.rechargeView.setVisibility(View.VISIBLE);
            this.followButton.setVisibility(View.GONE);
        } else {
            this.settingButton.setVisibility(View.GONE);
            this.rechargeView.setVisibility(View.GONE);
            this.followButton.setVisibility(View.VISIBLE);
        }

    }

    public void openEditProfile(View v) {
        Intent intent = new Intent(this.getActivity(), EditProfileActivity.class);
        this.getActivity().startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        this.profileLoader.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the followers list keyed by the shown user's id.
     */
    public void openFollowers() {
        UsersActivity.startFollowers(this.getActivity(), this.user.id);
    }

    /**
     * Opens UsersActivity through startVisitors with the shown user's id.
     */
    public void openFollowing() {
        UsersActivity.startVisitors(this.getActivity(), this.user.id);
    }

    /**
     * ClickGuard.isFastClick drops rapid repeat taps before collapsing the header.
     */
    public void collapseAppBar() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        appBar.setExpanded(false);
    }

    /**
     * Sets both follow buttons to the same selected state and text so the expanded and collapsed
     * headers agree.
     */
    @Override
    public void update(boolean isFollowed) {
        int followTextId = isFollowed ? R.string.followed_button_text : R.string.follow;
        followButton.setSelected(isFollowed);
        followButton.setText(followTextId);
        toolbarFollowButton.setSelected(isFollowed);
        toolbarFollowButton.setText(followTextId);
    }

    /**
     * Re-finds the name, description and avatar views on each call. It relies on toolbarUserName,
     * the three count views and userLevelView already having been found in initWidgets.
     */
    public void refreshUserViews() {
        this.userNameView = findViewById(R.id.tv_profile_user_name);
        this.userNameView.setDrawableRight(this.user.isGirl() ? R.drawable.icon_gender_fe_small : R.drawable.icon_gender_ml_small);
        this.userDescView = findViewById(R.id.tv_profile_user_desc);
        this.avatarView = findViewById(R.id.iv_user_avatar);
        this.userNameView.setText(this.user.nickname);
        this.toolbarUserName.setText(this.user.nickname);
        this.userDescView.setText(this.user.avatarUrl);
        this.updateCounts(this.user.followers, this.user.following, this.user.level);
        this.loadAvatar(this.user, this.avatarView);
        UserLevelUtils.bindLevelBadge(this.userLevelView, this.user.score);
    }

    /**
     * Writes the follower and following numbers into user before rendering. Math.max shows a
     * negative count as 0 (-3 shows "0"); the third value is passed through as is.
     */
    public void updateCounts(int followers, int following, int level) {
        this.user.followers = followers;
        this.user.following = following;
        this.followersView.setText(this.formatCount(this.getString(R.string.followers), Math.max(following, 0)));
        this.postsCountView.setText(this.formatCount(this.getString(R.string.user_profile_posts), Math.max(followers, 0)));
        this.followingView.setText(this.formatCount(this.getString(R.string.following_tab_text), level));
    }

    /**
     * Lookup order is the existing field, then saved state, then arguments, all under
     * "profileUserKey". It returns false only when all three give nothing.
     */
    public boolean restoreUser(Bundle savedInstanceState) {
        if (this.user == null && savedInstanceState != null) {
            this.user = savedInstanceState.getParcelable("profileUserKey");
        }
        if (this.user == null && getArguments() != null) {
            this.user = getArguments().getParcelable("profileUserKey");
        }

        return this.user != null;
    }

    /**
     * An empty or null source is still kept in the field but is not written to arguments.
     */
    public BaseProfileFragment setSource(String source) {
        this.source = source;
        if (!TextUtils.isEmpty(source)) {
            arguments.putString("source", source);
            setArguments(arguments);
        }
        return this;
    }

    /**
     * A null user clears the field but leaves any user already stored in arguments.
     */
    public BaseProfileFragment setUser(User user) {
        this.user = user;
        if (user != null) {
            arguments.putParcelable("profileUserKey", user);
            setArguments(arguments);
        }
        return this;
    }

    /**
     * EventBus delivers this on the main thread because of its method name. Type 1 reloads the
     * whole user from the session and redraws, own profile only. Type 2 finishes the host activity
     * for any profile. Type 3 copies displayName and email from the session and reloads only the
     * avatar. Any other value is ignored.
     */
    public void onEventMainThread(IntEvent event) {
        switch (event.eventType) {
            case 1:
                if (this.isSelf) {
                    EventTracker.getInstance().logEvent("update_user_profile");
                    this.user = DefaultSession.getInstance().getCurrentUser();
                    refreshUserViews();
                }
                break;
            case 2:
                getActivity().finish();
                break;
            case 3:
                if (this.isSelf) {
                    User currentUser = DefaultSession.getInstance().getCurrentUser();
                    this.user.displayName = currentUser.displayName;
                    this.user.email = currentUser.email;
                    EventTracker.getInstance().logEvent("update_user_avatar");
                    loadAvatar(currentUser, avatarView);
                }
                break;
        }
    }

    /**
     * A null result keeps the current user and views unchanged.
     */
    @Override
    public void onFetchUserProfile(User freshUser) {
        if (freshUser != null) {
            this.user = freshUser;
            refreshUserViews();
        }
    }

    /**
     * The dialog is created once and reused, and the isShowing check stops it being shown twice.
     */
    public void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new ProgressDialog(this.getActivity());
        }

        if (!this.loadingDialog.isShowing()) {
            DialogUtils.showDialog(this.loadingDialog);
        }

    }

    public void dimissLoading() {
        DialogUtils.dismissDialog(this.loadingDialog);
    }

    /**
     * 根据AppBarLayout的偏移量切换折叠和展开时的视图
     */
    public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        /**
         * i is 0 when fully expanded and -totalScrollRange when fully collapsed, so factor is |i|
         * divided by the range: with a range of 300 and i = -150 it is 0.5. Only the exact
         * full-collapse offset takes the collapsed branch; every partial offset counts as
         * expanded.
         */
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            float factor = Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange();
            Log.e("", "### onOffsetChanged : i = " + i + ", getTotalScrollRange : " + appBarLayout.getTotalScrollRange()
                    + ", scale factor : " + factor);

            if (appBarLayout.getTotalScrollRange() + i == 0) {
                // 判断是否完全折叠
                onCollapsed(factor);
            } else {
                onExpanded(factor);
            }

        }
    }

    /**
     * Shows the compact toolbar avatar and name. It re-requests the toolbar avatar on each offset
     * event at full collapse, but only when user.email is not empty.
     */
    public void onCollapsed(float factor) {
        toolbarAvatar.setVisibility(View.VISIBLE);
        toolbarUserName.setVisibility(View.VISIBLE);
        settingButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        toolbarFollowButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        followButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        if (user != null && !TextUtils.isEmpty(user.email)) {
            Glide.with(this)
                    .load(user.email)
                    .into(toolbarAvatar);
        }
    }

    /**
     * Hides the toolbar copies again and, unlike the collapsed state, never shows the toolbar
     * follow button.
     */
    public void onExpanded(float factor) {
        toolbarAvatar.setVisibility(View.GONE);
        toolbarUserName.setVisibility(View.GONE);
        settingButton.setVisibility(isSelf ? View.VISIBLE: View.GONE);
        toolbarFollowButton.setVisibility(View.GONE);
        followButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    }

    /**
     * Adds the listener only when user and both app bar views exist. Every call adds another
     * listener, so it is called once, from initWidgets.
     */
    public void bindAppBarListener() {
        if (user != null && collapsingToolbar != null && appBar != null) {
            appBar.addOnOffsetChangedListener(new AppBarOffsetListener());
        }
    }
}
