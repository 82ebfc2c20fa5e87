/*
 * Provides a dialog that lists ChatSettings items in a RecyclerView under a header, with a confirm
 * button. Subclasses supply the header view, layout manager, button text, and the selection and
 * confirm actions. Tapping a row stores it in selectedItem before onItemSelected runs, so
 * onConfirm can read the latest choice. A progress bar is shown and hidden for the loading view
 * contract.
 */
package com.brivotec.chat.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import chat.settings.ChatSettings;
import e.u.ui.CollectionUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.dialog2.BaseDialog3;

import com.brivotec.chat.R;
import com.simple.mvp.views.LoadingMvpView;

import java.util.List;

public abstract class BaseBottomSelectDialog<T extends ChatSettings> extends BaseDialog3 implements LoadingMvpView {
    public RelativeLayout headerLayout;
    public RecyclerView itemList;
    public ProgressBar progressBar;
    public TextView confirmButton;
    public ItemAdapter<T> adapter;
    /**
     * setItems sets this to the first item, and each click sets it to the tapped item. It stays
     * null until one of these happens.
     */
    public T selectedItem;

    public BaseBottomSelectDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
        // Created here rather than in initViews, so the adapter exists before the views do.
        adapter = new ItemAdapter<T>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_base_bottom_select;
    }

    @Override
    public void initViews() {
        // headerLayout must be found before createHeaderView, which gets it as the container. A
        // null return leaves the header empty.
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header_layout);
        View contentView = createHeaderView(LayoutInflater.from(getContext()), headerLayout);
        if (contentView != null) {
            headerLayout.addView(contentView);
        }

        itemList = (RecyclerView) findViewById(R.id.rv_item_list);
        initRecyclerView();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        confirmButton = (TextView) findViewById(R.id.btn_ok);
        // The confirm button's text comes from getTitleResId.
        confirmButton.setText(getTitleResId());
        confirmButton.setOnClickListener((v) -> {
            onConfirm();
        });
    }

    public void initRecyclerView() {
        itemList.setLayoutManager(createLayoutManager());
        itemList.setAdapter(adapter);
        adapter.setOnItemClickListener((selectedItem, position) -> {
            this.selectedItem = selectedItem;
            onItemSelected(selectedItem, position);
        });
    }

    @Override
    public void dimissLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty input changes nothing and keeps any earlier selection. Otherwise the first
     * item becomes selectedItem and is flagged with setMuted(true), which ItemHolder shows as the
     * selected state, and then the list goes to the adapter.
     */
    public void setItems(List<T> items) {
        if (CollectionUtils.isNotEmpty(items)) {
            selectedItem = items.get(0);
            items.get(0).setMuted(true);
            adapter.addAll2(items);
        }
    }

    public abstract void onItemSelected(T item, int position);

    public abstract void onConfirm();

    public abstract View createHeaderView(LayoutInflater inflater, ViewGroup container);

    public abstract RecyclerView.LayoutManager createLayoutManager();

    @StringRes
    public abstract int getTitleResId();

    public static class ItemAdapter<T extends ChatSettings> extends app.ui.adapter2.ItemAdapter<T, ItemHolder<T>> {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder<T>(inflate2(R.layout.item_dialog_bottom_select, parent));
        }
    }

    public static class ItemHolder<T extends ChatSettings> extends BaseViewHolder<T> {
        public TextView itemText;

        public ItemHolder(View itemView) {
            super(itemView);
            itemText = (TextView) findView(R.id.tv_item_text);
        }

        @Override
        public void attachItem(T item, int pos) {
            super.attachItem(item, pos);
            itemText.setText(item.getTitle());
            // The row highlight follows isMuted, the flag that setItems sets on the first item.
            itemText.setSelected(item.isMuted());
        }
    }
}
