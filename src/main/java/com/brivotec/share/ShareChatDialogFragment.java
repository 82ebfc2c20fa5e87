/*
 * Extends a share dialog with a row of contact avatars for quick in-app sharing, and relabels the
 * chat platform entry. addPlatformViews pads the platform row and reads the room, family and room
 * flag from the share extras. It then attaches both presenters and starts the contact load, whose
 * result fills the avatar row. Tapping an avatar asks the share presenter to share; its answer
 * arrives in onShareSuccess or onShareFailed, which notify the result listener and close the
 * dialog. onDestroyView detaches both presenters, so it assumes addPlatformViews has already
 * created them.
 */
package com.brivotec.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivotec.chat.R;
import com.brivotec.chat.personal.contacts.loader.ContactLoaderMvpView;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.Family;
import com.brivotec.share.mvp.ShareChatRoomMvpView;
import com.brivotec.share.sdk.ui.ShareDialogFragment;
import com.brivotec.user.domain.User;

import com.bumptech.glide.Glide;
import e.u.share.target.ShareTarget;
import chat.router.ChannelType;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import chat.notify.LoadingDialog;
import app.contacts.loader.ContactLoaderPresenter;
import app.chat.analytics.EventTracker;
import e.u.share.chatroom.ShareChatRoomPresenter;

import java.util.List;

public class ShareChatDialogFragment extends ShareDialogFragment implements ContactLoaderMvpView, ShareChatRoomMvpView {

    public ContactLoaderPresenter contactPresenter;
    public ShareChatRoomPresenter sharePresenter;

    public LoadingDialog loadingDialog;
    public LayoutInflater layoutInflater;
    /**
     * chatRoom, family and isRoom are filled only from the share content extras in
     * addPlatformViews; shareToUser prefers family over chatRoom.
     */
    public ChatRoom chatRoom;
    public Family family;
    public boolean isRoom;

    @Override
    public void dimissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void addPlatformView(ViewGroup parent, String platform, View platformView, ShareTarget shareTarget) {
        super.addPlatformView(parent, platform, platformView, shareTarget);
        // The label is replaced only for the "chat" platform, and only when parent already holds
        // at least one child at this point.
        if (platform.equals("chat") && parent.getChildCount() > 0) {
            TextView textView = platformView.findViewById(com.brivotec.share.sdk.R.id.share_platform_name_tv);
            textView.setText(R.string.private_chat);
        }
    }

    @Override
    public void addPlatformViews() {
        super.addPlatformViews();
        // The inflater is cached here because addUserItems reuses it; the contact load starts at
        // the end of this method, so the field is set before contacts can arrive.
        layoutInflater = getLayoutInflater();
        ViewGroup platformViewGroup = (ViewGroup) findViewById(com.brivotec.share.sdk.R.id.share_platforms_container);
        // Example: with 3 platforms already shown, the loop inflates 2 placeholder items; with 5
        // or more, it inflates none.
        int itemCount = platformViewGroup.getChildCount();
        // fill the platform row up to five slots
        for (int i = itemCount; i < 5; i++) {
            layoutInflater.inflate(com.brivotec.share.sdk.R.layout.share_platform_item, platformViewGroup, true);
        }
        // Without extras the three fields keep their defaults (null, null, false).
        if (shareContent != null && shareContent.getExtras() != null) {
            chatRoom = shareContent.getExtras().getParcelable("chat_room");
            family = shareContent.getExtras().getParcelable("family");
            isRoom = shareContent.getExtras().getBoolean("is_room");
        }
        // Presenters start only after the extras are read, so any share they trigger sees the room
        // and family.
        initPresenters();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contactPresenter.detachView();
        sharePresenter.detachView();
    }

    @Override
    public void onLoadContactComplete(List<ChatContact> contacts) {

        ViewGroup userGroupParent = (ViewGroup) findViewById(R.id.share_users_container);

        // When there are no contacts, the whole avatar row is hidden instead of being filled with
        // blank items.
        if (CollectionUtils.isEmpty(contacts)) {
            userGroupParent.setVisibility(View.GONE);
            return;
        }
        addUserItems(contacts, userGroupParent);
    }

    @Override
    public void onShareFailed(ChannelType channelType, int errorCode) {
        if (shareResultListener != null) {
            // The failure is reported with the channel name, the presenter's error code and an
            // empty message.
            shareResultListener.onFailure(channelType.name(), errorCode, "");
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onShareSuccess(User targetUser, ChannelType channelType) {
        if (shareResultListener != null) {
            shareResultListener.onSuccess(channelType.name());
        }
        // The listener hears of success before the presenter's shareContact call and before the
        // dialog closes.
        sharePresenter.shareContact(targetUser);
        dismissAllowingStateLoss();
    }

    @Override
    public void shareToPlatform(String platform, ShareTarget shareTarget) {
        super.shareToPlatform(platform, shareTarget);
        // Tracking happens only for platforms other than "chat", and only when
        // ChatRoom.isValidRoom accepts the room.
        if (!platform.equals("chat")) {
            //分享到第三方平台
            if (ChatRoom.isValidRoom(chatRoom)) {
                EventTracker.shareChatroom(chatRoom.roomId, platform, "");
            }
        }
    }

    public final void addUserItem(ViewGroup parent, LayoutInflater layoutInflater, User user) {
        View itemView = layoutInflater.inflate(R.layout.share_room_user_item, parent, false);

        ImageView imageView = itemView.findViewById(R.id.share_platform_icon_iv);
        // Glide loads the image with the application context, so the request is not bound to this
        // fragment's lifecycle.
        Glide.with(AppContextHolder.getAppContext()).load(user.email).into(imageView);

        TextView textView = itemView.findViewById(R.id.share_platform_name_tv);
        textView.setText(user.nickname);
        parent.addView(itemView);
        // Each avatar captures its own user, so a tap shares to exactly that entry.
        itemView.setOnClickListener(v -> shareToUser(user));
    }

    /**
     * Both views are attached before loadContacts runs, so onLoadContactComplete has a view to
     * call back.
     */
    public final void initPresenters() {
        contactPresenter = new ContactLoaderPresenter();
        contactPresenter.attachView(getContext(), this);

        sharePresenter = new ShareChatRoomPresenter();
        sharePresenter.attachView(getContext(), this);

        contactPresenter.loadContacts();
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Any exception from showing is printed and swallowed; this variant then returns 0 in
        // place of the superclass's result.
        try {
            return super.show(transaction, tag);
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once, on demand, and only while a context exists; without one,
        // nothing is shown.
        if (loadingDialog == null && getContext() != null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            DialogUtils.showDialog(loadingDialog);
        }
    }

    /**
     * A family, when present, is shared instead of the room.
     */
    public final void shareToUser(User user1) {
        if (family != null) {
            sharePresenter.shareFamily(user1, family);
        } else {
            sharePresenter.shareRoomSimple(user1, chatRoom, isRoom);
        }
    }

    public final void addUserItems(List<ChatContact> contacts, ViewGroup parent) {
        // Exactly five items are always added. Example: with 2 contacts, the row holds 2 real
        // users and 3 blank User objects; with 8 contacts, only the first 5 appear.
        int maxVisibleCount = 5;
        for (int i = 0; i < maxVisibleCount; i++) {
            User user;
            if (contacts.size() > i) {
                user = contacts.get(i).friend;
            } else {
                user = new User();
            }
            addUserItem(parent, layoutInflater, user);
        }
    }
}
