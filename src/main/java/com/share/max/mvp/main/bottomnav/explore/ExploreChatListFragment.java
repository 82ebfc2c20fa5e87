/*
 * Chat-room list for the explore page. Its pull-to-refresh is switched off so the host page's
 * refresh drives it, and it reports each refreshed data set to a single listener so the host can
 * stop its spinner. The factory stores the request path in the arguments and tags the page
 * position as "explore".
 */
package com.share.max.mvp.main.bottomnav.explore;

import android.os.Bundle;
import android.view.View;

import com.brivotec.chat.list.main.ChatListFragment;
import com.brivotec.domain.ChatRoom;

import java.util.List;

public class    ExploreChatListFragment extends ChatListFragment {

    public interface RefreshCompleteListener {
        void onRefreshComplete();
    }
    /**
     * Holds a single listener; setting a new one replaces the old, and null means no notification
     * is sent.
     */
    public RefreshCompleteListener refreshListener2;

    public static ExploreChatListFragment newInstance(String requestPath) {
        ExploreChatListFragment fragment = new ExploreChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("request_path", requestPath);
        fragment.setArguments(bundle);
        fragment.setPagePosition("explore");
        return fragment;
    }

    @Override
    public void doRefresh() {
        // Public entry point that the host's swipe-refresh handler calls; it only delegates to the
        // superclass.
        super.doRefresh();
    }

    @Override
    public void onRefreshDataSet(List<ChatRoom> chatRooms) {
        super.onRefreshDataSet(chatRooms);
        // Fires after the superclass has applied the new rooms, so the host's spinner stops only
        // once the list is updated.
        if (refreshListener2 != null) {
            refreshListener2.onRefreshComplete();
        }
    }

    public void setRefreshCompleteListener(RefreshCompleteListener listener) {
        this.refreshListener2 = listener;
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        // Set after super.initViews so the superclass setup cannot overwrite it; refreshing then
        // comes only from doRefresh calls by the host.
        this.refreshEnabled = false;
    }
}
