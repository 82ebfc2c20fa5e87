/*
 * Shows another user's profile page. The static start method turns any User into a TGUser and
 * refuses users flagged newUser with a toast. It then launches the screen with the user and a
 * caller tag as extras and logs a visit event when the tag is non-empty. The screen itself only
 * hosts a UserProfileFragment, which is replaced again when a new intent arrives, and it closes on
 * an EmptyModel event.
 */
package com.share.max.mvp.user.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivotec.domain.ChatUser;
import com.brivotec.user.domain.User;
import com.share.max.R;
import com.share.max.base.VideoBaseActivity;
import com.share.max.mvp.user.profile.fragment.UserProfileFragment;
import com.syvano.TGUser;

import app.analytics2.AnalyticsEvents;
import app.model.EmptyModel;
import e.u.ui.ToastUtils;

/**
 * User profile activity
 */

public class ProfileActivity extends VideoBaseActivity {

    public static final String TOP_FANS = "top_fans";
    /**
     * Extra key under which start stores the caller's from tag, next to the "key_author" user
     * extra.
     */
    public static final String FROM = "from";
    public static final String COMMENT = "comment";
    public static final String DEVELOP = "develop";
    public static final String SEARCH_USER = "search_user";
    public static final String NOTIFICATION = "notification";
    public static final String AUDIO_SOCIAL = "audio_social";
    public static final String CHAT_ROOM_RANK = "chat_room_rank";
    public static final String REC_USERS = "rec_users";
    public static final String PROFILE_TOP_SUPPORTERS = "profile_top_supporters";
    public static final String OPEN_SHARE = "open_share";
    public static final String PROFILE_CP = "profile_cp";
    public static final String NOTIFICATION_FOLLOWERS = "notification_followers";

    /**
     * @param from:   where this function been called
     */
    public static void start(Context context, User user, String from) {
        // A null context or user launches nothing and logs nothing.
        if (context == null || user == null) {
            return;
        }

        TGUser tgUser;
        if (user instanceof TGUser) {
            tgUser = (TGUser) user;
        } else {
            // A plain User is rebuilt from its id, nickname and email. A TGUser is passed through
            // as the same object.
            tgUser = new TGUser(user.id, user.nickname, user.email);
        }
        // For chat users, the VIP and props info is copied onto the TGUser passed in the extras.
        if (user instanceof ChatUser) {
            ChatUser chatUser = (ChatUser) user;
            tgUser.setVipInfo(chatUser.getVipInfo());
            tgUser.setPropsInfo(chatUser.getPropsInfo());
        }

        // Users flagged newUser get a toast and no profile screen.
        if (tgUser.newUser) {
            ToastUtils.showShort(context, context.getResources().getString(R.string.on_user_pulled_block));
            return;
        }

        Intent starter = new Intent(context, ProfileActivity.class);
        starter.putExtra("key_author", tgUser);
        starter.putExtra(FROM, from);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
        if (!TextUtils.isEmpty(from)) {
            AnalyticsEvents.logVisitUserPage(from);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

    public final void showProfileFragment() {
        replaceFragment(R.id.container, new UserProfileFragment());
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        showProfileFragment();
    }

    /**
     * EmptyModel event handler: closes this profile screen.
     */
    public void onEventMainThread(EmptyModel event) {
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new extras before the profile fragment is
        // replaced.
        ProfileActivity.this.setIntent(intent);
        showProfileFragment();
    }
}
