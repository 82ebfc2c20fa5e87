/*
 * Shows trending chat rooms in a two-column grid, built through newInstance with its request path
 * stored under "request_path".
 */
package com.brivotec.chat.list.main;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;

public class TrendingChatListFragment extends ChatListFragment {
    public static TrendingChatListFragment newInstance(String requestPath) {
        Bundle args = new Bundle();
        args.putString("request_path", requestPath);
        TrendingChatListFragment fragment = new TrendingChatListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new FixedGridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items whose view type is 4 take both columns, and every other item takes one;
                // before adapter2 exists, every item takes one.
                if (TrendingChatListFragment.this.adapter2 == null || !TrendingChatListFragment.this.adapter2.isViewTypeAt(position, 4)) {
                    return 1;
                }
                return 2;
            }
        });
        return layoutManager;
    }
}
