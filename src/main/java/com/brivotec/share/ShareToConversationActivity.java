/*
 * Provides a screen for sharing a chat room, wish or family into a private conversation. start
 * copies the share payload's extras into the intent and stores the caller's callback in a static
 * field. initWidgets attaches the presenter, reads the extras back and builds two tabs of list
 * fragments. A pick arrives as a ShareContent event on the main thread through EventBus, is
 * resolved to a target user and handed to shareToTarget. The presenter then answers through
 * onShareSuccess or onShareFailed, which notify the static callback and finish. onDestroy
 * unregisters from EventBus and clears the callback.
 */
package com.brivotec.share;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.Family;
import com.brivotec.domain.Wish;
import com.brivotec.share.fragment.ShareToFriendListFragment;
import com.brivotec.share.fragment.ShareToPMListFragment;
import com.brivotec.share.mvp.ShareChatRoomMvpView;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.user.domain.User;

import app.ui.TabHelper;
import e.u.share.content.ShareContent;
import e.u.share.chatroom.ShareChatRoomPresenter;
import e.u.share.target.ShareData;
import app.share.callback.ShareCallback;
import chat.router.ChannelType;
import app.util2.DialogUtils;
import chat.notify.LoadingDialog;
import app.user.search.ui.TabPagerAdapter;

import de.greenrobot.event.EventBus;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.List;

public class ShareToConversationActivity extends BaseAppCompatActivity implements ShareChatRoomMvpView {

    /**
     * Holds the same key that start writes as a literal, so reading with it finds the family.
     */
    public static final String KEY_FAMILY = "family";
    /**
     * Because the field is static, all instances share it; a second start replaces the first
     * caller's callback, and onDestroy sets it to null.
     */
    public static ShareCallback shareCallback;
    public ShareChatRoomPresenter sharePresenter = new ShareChatRoomPresenter();
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public ShareToPMListFragment pmListFragment;
    public ShareToFriendListFragment friendListFragment;
    public LoadingDialog loadingDialog;
    public ChatRoom chatRoom;
    public Wish wish;
    public Family family;
    /**
     * These defaults are overwritten in readIntentExtras, where getStringExtra yields null for any
     * absent key.
     */
    public String h5Text = "";
    public String h5Link = "";
    public String h5ImgUrl = "";
    public boolean isRoom;

    public static void start(Context context, ShareData shareContent, ShareCallback shareCallback) {
        Intent intent = new Intent(context, ShareToConversationActivity.class);
        // shareContent.getExtras() must be non-null; any key missing from it puts null or false
        // into the intent.
        ChatRoom chatRoom = shareContent.getExtras().getParcelable("chat_room");
        Wish wish = shareContent.getExtras().getParcelable("wish");
        Family family = shareContent.getExtras().getParcelable("family");
        intent.putExtra("chat_room", chatRoom);
        intent.putExtra("wish", wish);
        intent.putExtra("family", family);
        intent.putExtra("content", shareContent.text);
        intent.putExtra("h5_text", shareContent.getExtras().getString("h5_text"));
        intent.putExtra("h5_link", shareContent.getExtras().getString("h5_link"));
        intent.putExtra("h5_img_url", shareContent.getExtras().getString("h5_img_url"));
        intent.putExtra("is_room", shareContent.getExtras().getBoolean("is_room"));
        // The callback is stored before the activity starts, so it is in place by the time a
        // result can be reported.
        ShareToConversationActivity.shareCallback = shareCallback;
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_conversation;
    }

    @Override
    public void dimissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        sharePresenter.detachView();
    }

    @Override
    public void initWidgets() {
        // Registration is what routes ShareContent events to onEventMainThread; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        sharePresenter.attachView(this, this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabs_layout);
        // The extras must be read before the fragments exist, because a pick from either tab leads
        // to shareToTarget, which reads these fields.
        readIntentExtras();
        initFragments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ShareToConversationActivity.shareCallback = null;
        sharePresenter.detachView();
    }

    public void onEventMainThread(ShareContent shareContent) {
        // Events with an unknown kind, no contact, a contact without a friend, or no user are
        // dropped without sharing or notifying the callback.
        User targetUser = null;
        switch (shareContent.kind) {
            // an existing contact was picked
            case 100:
                ChatContact chatContact = shareContent.contact;
                if (chatContact == null) {
                    return;
                } else {
                    targetUser = chatContact.friend;
                }
                if (targetUser == null) {
                    return;
                }
                break;
            // a user without a conversation yet was picked
            case 200:
                User newUser = shareContent.user;
                if (newUser == null) {
                    return;
                } else {
                    // For a newly picked user, createContact is issued before the share request.
                    sharePresenter.createContact(shareContent.user);
                    targetUser = shareContent.user;
                }
                break;

            default:
                // 未识别的类型
                return;
        }
        shareToTarget(targetUser);
    }

    @Override
    public void onShareFailed(ChannelType channelType, int errorCode) {
        if (ShareToConversationActivity.shareCallback != null) {
            ShareToConversationActivity.shareCallback.onFailure(channelType.name(), errorCode, "");
        }
        finish();
    }

    @Override
    public void onShareSuccess(User targetUser, ChannelType channelType) {
        if (ShareToConversationActivity.shareCallback != null) {
            ShareToConversationActivity.shareCallback.onSuccess(channelType.name());
        }
        // The callback hears of success before the presenter's shareContact call and before the
        // screen finishes.
        sharePresenter.shareContact(targetUser);
        finish();
    }

    public final void initFragments() {
        pmListFragment = new ShareToPMListFragment();
        friendListFragment = new ShareToFriendListFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(pmListFragment);
        fragments.add(friendListFragment);

        // Tab names follow the fragment order: index 0 is the PM list and index 1 is the friend
        // list.
        String[] tabNames = new String[]{getString(R.string.chat), getString(R.string.firend_list)};
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabNames);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        TabHelper tabHelper = new TabHelper();
        tabHelper.setupTabs(tabLayout, tabNames);
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null && AccessController.getContext() != null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            DialogUtils.showDialog(loadingDialog);
        }
    }

    public final void readIntentExtras() {
        // Fields read here decide what shareToTarget sends; isRoom defaults to false when absent.
        chatRoom = getIntent().getParcelableExtra("chat_room");
        wish = getIntent().getParcelableExtra("wish");
        family = getIntent().getParcelableExtra(KEY_FAMILY);
        h5Text = getIntent().getStringExtra("h5_text");
        h5Link = getIntent().getStringExtra("h5_link");
        h5ImgUrl = getIntent().getStringExtra("h5_img_url");
        isRoom = getIntent().getBooleanExtra("is_room", false);
    }

    /**
     * Precedence is wish, then family, then chat room. Example: an intent carrying both a wish and
     * a family shares only the wish. With none of the three, nothing is sent and no callback
     * fires.
     */
    public final void shareToTarget(User targetUser) {
        if (wish != null) {
            sharePresenter.shareWish(targetUser, wish);
            return;
        }

        if (family != null) {
            sharePresenter.shareFamily(targetUser, family);
            return;
        }

        if (chatRoom != null) {
            // Only the room share forwards the h5 text, link, image URL and isRoom flag.
            sharePresenter.shareRoom(targetUser, chatRoom, h5Text, h5Link, h5ImgUrl, isRoom);
        }
    }
}
