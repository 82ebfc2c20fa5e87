/*
 * Base fragment for one grid page of a panel. Items arrive through setItems. initWidgets lets the
 * subclass register item types, fills the DelegateAdapter and shows it in a grid of spanCount
 * columns. Item taps go to onBindItem.
 */
package com.brivotec.chat.chatroom.panel;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.ui.fragments.BaseFragment;

import app.ui.adapter.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PanelPageFragment<T> extends BaseFragment {

    public final int spanCount;
    public RecyclerView recyclerView;
    public DelegateAdapter<T, ?> adapter;
    public List<T> items = new ArrayList<>();

    public PanelPageFragment() {
        this(4);
    }

    public PanelPageFragment(int spanCount) {
        // Clamped to at least one column, e.g. 0 or -2 becomes 1, because a grid needs a positive
        // span.
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public int getContentLayout() {
        return R.layout.chat_fragment_chat_emoji_list;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        this.adapter = new DelegateAdapter<>();
        this.registerItemTypes();
        this.adapter.addAll2(items);
        // Taps are passed to onBindItem with the item and its position.
        this.adapter.setOnItemClickListener((data, position) -> this.onBindItem(data, position));
        this.recyclerView = (RecyclerView) findViewById(R.id.chat_rv_emoji_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
    }

    public abstract void registerItemTypes();

    public abstract void onBindItem(T data, int position);

    /**
     * Has to be called before initWidgets, since that is the only place the items are handed to
     * the adapter; later calls change the field but not the grid on screen. Returns this so calls
     * can be chained.
     */
    public PanelPageFragment setItems(List<T> items) {
        this.items = items;
        return this;
    }
}
