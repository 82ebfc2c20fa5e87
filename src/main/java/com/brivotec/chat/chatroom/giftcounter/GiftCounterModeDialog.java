/*
 * A bottom selection dialog that loads the gift-counter modes and shows them as a two-column grid
 * of OptionItem entries. initData makes this dialog the presenter's view and requests the modes,
 * and the onGetGiftCounterMode callback fills the grid. onItemSelected flags the chosen type
 * across the list. onConfirm then uses the selected item's type either to open a follow-up
 * settings dialog or to start the counter through the presenter. The dialog dismisses itself after
 * any of these branches.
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

import gift.counter.ChallengeSettingDialog;
import gift.counter.GiftCounterPresenter;
import app.chatroom.model.OptionItem;
import app.chatroom.model.TimestampItem;
import app.util2.DialogUtils;

import java.util.List;

public class GiftCounterModeDialog extends BaseBottomSelectDialog<OptionItem> implements GiftCounterMvpView {
    public String roomId = "";
    public GiftCounterPresenter presenter = new GiftCounterPresenter();

    public GiftCounterModeDialog(Context context, String roomId) {
        super(context);
        this.roomId = roomId;
    }

    public static void show(Context context, String roomId) {
        DialogUtils.showDialog(new GiftCounterModeDialog(context, roomId));
    }

    @Override
    public void initData() {
        super.initData();
        // Attaching first sets this dialog as the callback target before the mode list is
        // requested.
        presenter.attachView(getContext(), this);
        presenter.loadModeList();
    }

    @Override
    public int getTitleResId() {
        return R.string.pk_start;
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup contentView) {
        View view = inflater.inflate(R.layout.dialog_gift_counter_header, contentView, false);
        TextView titleView = view.findViewById(R.id.tv_nav_title);
        titleView.setText(R.string.select_a_mode);
        TextView secondTitleView = view.findViewById(R.id.tv_second_title);
        secondTitleView.setVisibility(View.GONE);

        View navBackView = view.findViewById(R.id.iv_nav_back);
        navBackView.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new FixedGridLayoutManager(getContext(), 2);
    }

    @Override
    public void onConfirm() {
        // With nothing selected, confirming does nothing and the dialog stays open.
        if (selectedItem == null) {
            return;
        }
        int type = selectedItem.type;
        // Modes 2 to 4 need further settings; any other mode starts right away
        switch (type) {
            case 4:
                // The selected type is passed on, so the settings dialog knows which challenge
                // mode (4 or 3) it is configuring.
                ChallengeSettingDialog.showTeamChallenge(getContext(), roomId, selectedItem.type);
                break;
            case 3:
                ChallengeSettingDialog.showSingleChallenge(getContext(), roomId, selectedItem.type);
                break;
            case 2:
                // The mode type becomes GiftCounterTimeDialog's timeLimit argument, so choosing
                // type 2 opens that dialog with timeLimit 2, which it later sends as "2" to load
                // time options.
                GiftCounterTimeDialog.show(getContext(), roomId, selectedItem.type);
                break;
            default:
                presenter.startCounterDefault(roomId, selectedItem.type);
        }
        // Reached after every branch, so this dialog closes even when a follow-up dialog has just
        // been opened.
        dismiss();
    }

    @Override
    public void onItemSelected(OptionItem optionItem, int position) {
        List<OptionItem> items = adapter.getItems();
        for (OptionItem item : items) {
            // Calls setMuted(true) on every item whose type equals the tapped item's type and
            // setMuted(false) on the rest, so items that share a type are flagged together.
            item.setMuted(optionItem.type == item.type);
        }
        // A full refresh is used because the previously flagged rows change as well as the tapped
        // one.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBeginSuccess() {

    }

    @Override
    public void onGetGiftCounterMode(List<OptionItem> optionItemList) {
        setItems(optionItemList);
    }

    @Override
    public void onGetGiftCounterTime(List<TimestampItem> timestampItemList) {

    }
}
