/*
 * Refresh-and-load list view that can also show an empty-state tip and preloaded items.
 */
package com.brivotec.chat.list.mvp;

import com.simple.mvp.views.RefreshAndLoadMvpView;

import java.util.List;

public interface ChatRoomListMvpView<D> extends RefreshAndLoadMvpView<D> {
    void onEmptyTips(String tips);

    void onPreloadData(List<D> list);
}
