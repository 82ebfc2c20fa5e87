/*
 * Extends the main chat-room tab fragment with a search entry, a splash background shown while the
 * pager has no pages, room entry with click analytics, analytics for the selected sub-tab, and
 * switching sub-tabs by name. It relies on fields and helpers inherited from MainChatRoomFragment
 * (pagerAdapter, viewPager, tabLayout, taskHelper, joinRoom), which must exist by the time these
 * methods run.
 */
package com.share.max.mvp.main.bottomnav.chat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.list.main.MainChatRoomFragment;
import com.brivotec.domain.ChatRoom;
import com.share.max.R;
import com.share.max.mvp.main.search.MainSearchActivity;

import app.recharge.RechargeStub;
import app.chat.analytics.EventTracker;
import app.core.ui.context.AppContextHolder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class TGChatRoomFragment extends MainChatRoomFragment {

    /**
     * Tab names that switchTab maps to pager positions: following to 0, trending to 1, gaming to
     * 2.
     */
    public static final String TRENDING_TAB = "trending";
    public static final String GAMING_TAB = "gaming";
    public static final String FOLLOWING_TAB = "following";

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        // The header's search icon is the home's way into the explore page.
        findViewById(R.id.chat_ic_search).setOnClickListener(v -> MainSearchActivity.start(getActivity()));
        // The splash drawable becomes the pager background only if the adapter exists and has no
        // pages when loading finishes; onLoadCleared is left empty, so a background once set stays
        // in place.
        Glide.with(AppContextHolder.getContext()).load(R.drawable.chat_room_splash_layer).into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) { }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (pagerAdapter != null && pagerAdapter.getCount() <= 0) {
                    viewPager.setBackground(resource);
                }
            }
        });
    }

    /**
     * A full room object is logged and entered directly; with only an id, the room is joined by id
     * instead. If both are missing, nothing happens.
     */
    public void enterChatRoom(ChatRoom chatRoom, String roomId, String source) {
        if (chatRoom != null) {
            EventTracker.clickChatroom(chatRoom.roomId, source, chatRoom.isBlocked, chatRoom.isPlaying);
            ChatRoomActivity.enterRoom(getActivity(), chatRoom, source);
        } else if (!TextUtils.isEmpty(roomId)) {
            joinRoom(roomId, source);
        }
    }

    /**
     * The action string is only checked for being non-empty and is not sent. The name logged is
     * the String tag on the selected tab's custom view, and each missing piece ends the method
     * silently.
     */
    public void logTabSelect(String action) {
        if (tabLayout == null || TextUtils.isEmpty(action)) {
            return;
        }

        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        TabLayout.Tab tabAt = tabLayout.getTabAt(selectedTabPosition);
        if (tabAt == null) {
            return;
        }

        View customView = tabAt.getCustomView();
        if (customView == null || customView.getTag() == null) {
            return;
        }

        // The tag must be a String, or this cast throws ClassCastException.
        EventTracker.clickChatroomSubTabByName((String) customView.getTag());
    }

    /**
     * When a RechargeStub event arrives, the inherited task helper is shown again.
     */
    public void onEventMainThread(RechargeStub stub) {
        this.taskHelper.display();
    }

    public void switchTab(String tag) {
        if (TextUtils.isEmpty(tag) || viewPager == null) {
            return;
        }

        // Any tag other than trending or gaming, unknown ones included, selects position 0; for
        // example, "gaming" selects 2 and "abc" selects 0.
        switch (tag) {
            case TRENDING_TAB:
                viewPager.setCurrentItem(1);
                break;
            case GAMING_TAB:
                viewPager.setCurrentItem(2);
                break;
            case FOLLOWING_TAB:
            default:
                viewPager.setCurrentItem(0);
                break;
        }
    }
}
