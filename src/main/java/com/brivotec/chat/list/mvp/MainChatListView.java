/*
 * Banner view that can also receive popup banners.
 */
package com.brivotec.chat.list.mvp;

import com.brivotec.domain.ChatBanner;

import java.util.List;

public interface MainChatListView extends ChatBannerMvpView {
    void onFetchPopup(List<ChatBanner> list);
}
