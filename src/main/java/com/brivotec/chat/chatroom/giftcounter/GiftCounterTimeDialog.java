/*
 * A bottom selection dialog that shows time options for the gift counter in a three-column grid
 * and starts the counter with the chosen one. The timeLimit passed at construction is sent as a
 * string to request the options, which arrive through onGetGiftCounterTime. onConfirm calls
 * startCounter with the room, timeLimit and the selected timestamp. Unlike the mode dialog,
 * confirming does not close it; only onBeginSuccess dismisses it.
 */
package com.brivotec.chat.chatroom.giftcounter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.base.BaseBottomSelectDialog;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;

import gift.counter.GiftCounterPresenter;
import app.chatroom.model.OptionItem;
import app.chatroom.model.TimestampItem;
import app.util2.DialogUtils;

import java.util.List;

public class GiftCounterTimeDialog extends BaseBottomSelectDialog<TimestampItem> implements GiftCounterMvpView {
    public String roomId = "";
    /**
     * Set by the caller, and GiftCounterModeDialog passes the selected mode type (2). It is used
     * both to request the options and as the second argument to startCounter.
     */
    public int timeLimit;
    public GiftCounterPresenter presenter = new GiftCounterPresenter();

    public GiftCounterTimeDialog(Context context, String roomId, int timeLimit) {
        super(context);
        this.roomId = roomId;
        this.timeLimit = timeLimit;
    }

    public static void show(Context context, String roomId, int timeLimit) {
        DialogUtils.showDialog(new GiftCounterTimeDialog(context, roomId, timeLimit));
    }

    @Override
    public void initData() {
        super.initData();
        presenter.attachView(getContext(), this);
        presenter.loadTimeResult(String.valueOf(timeLimit));
    }

    @Override
    public int getTitleResId() {
        return R.string.pk_start;
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup contentView) {
        View view = inflater.inflate(R.layout.dialog_gift_counter_header, contentView, false);
        TextView cancelView = view.findViewById(R.id.tv_nav_title);
        cancelView.setText(R.string.time_limit);
        TextView titleView = view.findViewById(R.id.tv_second_title);
        // Unlike in the mode dialog, the second title is left visible and shows the time label.
        titleView.setText(R.string.time);

        View navBackView = view.findViewById(R.id.iv_nav_back);
        navBackView.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new FixedGridLayoutManager(getContext(), 3);
    }

    @Override
    public void onConfirm() {
        // Without a selection, confirming does nothing. The final 0L argument is always passed as
        // is.
        if (selectedItem != null) {
            presenter.startCounter(roomId, timeLimit, selectedItem.timestamp, 0L);
        }
    }

    @Override
    public void onItemSelected(TimestampItem timestampItem, int position) {
        List<TimestampItem> items = adapter.getItems();
        for (TimestampItem item : items) {
            // Flags each item whose timestamp equals the tapped item's timestamp and clears the
            // flag on all the others.
            item.setMuted(timestampItem.timestamp == item.timestamp);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBeginSuccess() {
        // The dialog closes only when the presenter calls this back, not when the user confirms.
        DialogUtils.dismissDialog(this);
    }

    @Override
    public void onGetGiftCounterMode(List<OptionItem> optionItemList) {

    }

    @Override
    public void onGetGiftCounterTime(List<TimestampItem> timestampItemList) {
        setItems(timestampItemList);
    }
}
