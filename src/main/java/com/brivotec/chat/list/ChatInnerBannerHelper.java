/*
 * Manages an auto-scrolling banner inside a chat room that is shown only while seat mode is on.
 * bindView must run first: it finds the banner view, attaches the presenter and configures the
 * banner manager. switchMode either asks the presenter for banners or hides the view, and
 * onFetchBanner shows the returned banners only if seat mode is still on. unbindView stops
 * scrolling and detaches the presenter.
 */
package com.brivotec.chat.list;

import android.view.View;

import androidx.annotation.Nullable;

import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.list.mvp.ChatBannerMvpView;
import com.brivotec.domain.ChatBanner;

import app.chatroom.banner.ChatBannerManager;
import chat.list.presenter.ChatBannerPresenter;
import app.chatroom.base.RoomSection;
import app.error2.RequestError;
import e.u.ui.CollectionUtils;

import java.util.List;

public class ChatInnerBannerHelper extends RoomSection implements ChatBannerMvpView {

    public View bannerView;
    public final String iconMode;
    public ChatBannerManager bannerAdapter;
    public ChatBannerPresenter bannerPresenter;

    public ChatInnerBannerHelper(@Nullable String iconMode) {
        bannerPresenter = new ChatBannerPresenter();
        bannerAdapter = new ChatBannerManager();
        this.iconMode = iconMode;
    }

    public void bindView(ChatRoomView roomView, int bannerRid) {
        super.bindView(roomView);

        bannerView = roomView.findViewById(bannerRid);

        bannerPresenter.attach(roomView.getShowDialogActivity(), this);

        bannerAdapter.initViews(bannerView);
        bannerAdapter.setAutoScroll(true);
        bannerAdapter.setShowBanner(false);
        // Any iconMode other than "icon1", including null, selects the second source name.
        bannerAdapter.setSource("icon1".equals(iconMode) ? "in_room_1" : "in_room_2");
        bannerAdapter.setInterceptTouch(false);
    }

    public void notifyDataSetChanged() {
        bannerAdapter.refreshAdapter();
    }

    @Override
    public void switchMode() {
        // Does nothing until bindView has found the banner view.
        if (bannerView == null) {
            return;
        }

        if (isSeatModeOn()) {
            bannerPresenter.loadBanners(iconMode);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFetchBanner(RequestError error, List<ChatBanner> list) {
        // Seat mode is checked again because it may have been switched off while the request was
        // in flight; an empty or failed result hides the banner.
        if (CollectionUtils.isNotEmpty(list) && isSeatModeOn()) {
            bannerAdapter.bindBanners(list);
            bannerView.setVisibility(View.VISIBLE);
            bannerAdapter.startAutoScroll();
        } else {
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        bannerAdapter.stopAutoScroll();
        bannerPresenter.detach();
    }

}
