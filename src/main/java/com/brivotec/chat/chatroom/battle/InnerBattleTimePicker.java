/*
 * Bottom-anchored dialog that lets a user pick a time option and start a pk battle in a room. The
 * presenter is created with the fragment, attached when the view is built, fills a three-column
 * grid with time labels, and is detached on dismiss. selectedTime is the single shared choice:
 * first the first loaded label, then any tapped item, and the start button sends its timestamp.
 * The dialog is also the Callback for the start request and closes when it completes.
 */
package com.brivotec.chat.chatroom.battle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;

import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter2.ItemAdapter;
import app.chatroom.model.TimeLabel;
import app.callback4.Callback;
import app.chat.analytics.EventTracker;
import app.error2.RequestError;
import chatroom.battle.dialog.ChatInnerBattlePresenter;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;

import java.util.List;

public class InnerBattleTimePicker extends DialogFragment implements ChatInnerBattleView, Callback<Boolean> {

    public ChatInnerBattlePresenter presenter;
    public RecyclerView timeList;
    public ProgressBar progressBar;
    public TimeAdapter adapter;
    public TimeLabel selectedTime;
    public String roomId;

    /**
     * The presenter is created with the fragment but only used after onCreateView attaches it.
     */
    public InnerBattleTimePicker() {
        presenter = new ChatInnerBattlePresenter();
    }

    /**
     * The room id travels in the arguments and is read back in onCreateView. The "time_picker" tag
     * names the dialog in the fragment manager.
     */
    public static void show(FragmentActivity activity, String roomId) {
        InnerBattleTimePicker bottomSheetDialogFragment = new InnerBattleTimePicker();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(activity.getSupportFragmentManager(), "time_picker");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        roomId = getArguments().getString("roomId");
        View rootView = inflater.inflate(R.layout.dialog_battle_time_picker, container, false);
        timeList = rootView.findViewById(R.id.rv_time_picker);
        progressBar = rootView.findViewById(R.id.progress_bar);
        timeList.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        adapter = new TimeAdapter();
        // A tap records the item and recomputes every label's active flag, so only matching labels
        // look selected.
        adapter.setOnItemClickListener((item, position) -> {
            selectedTime = item;
            adapter.markSelected(item);
        });
        timeList.setAdapter(adapter);

        // Loading starts right after attaching, so its callbacks can reach this view.
        presenter.attach(getContext(), this);
        presenter.loadPkTimes();
        rootView.findViewById(R.id.btn_start_pk).setOnClickListener(v -> {
            // Does nothing until a time is selected. The tracking call runs before the request, so
            // it is logged even if starting fails.
            if (selectedTime != null) {
                EventTracker.startPk(selectedTime.timestamp);
                presenter.startBattle(roomId, selectedTime.timestamp, InnerBattleTimePicker.this);
            }
        });
        return rootView;
    }


    @Override
    public void onFetchPkTime(List<TimeLabel> labels) {
        // Preselects the first label, both in selectedTime and through its active flag, so the
        // start button works without a tap. An empty list leaves selectedTime unchanged.
        if (CollectionUtils.isNotEmpty(labels)) {
            selectedTime = labels.get(0);
            labels.get(0).active = true;
        }
        adapter.addAll2(labels);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dimissLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog exists. It anchors the window at the bottom, drops the default
        // background, animation and dimming, and stretches it to the full screen width.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(0);
            window.setDimAmount(0.f);
            WindowManager.LayoutParams attributes = window.getAttributes();
            int screenWidth = DisplayUtils.getScreenWidth();
            attributes.width = screenWidth;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        presenter.detach();
    }

    /**
     * Closes on both success and failure; error and result are not inspected. The state-loss
     * variant avoids an exception when the reply arrives after the host saved its state.
     */
    @Override
    public void onComplete(RequestError error, Boolean result) {
        this.dismissAllowingStateLoss();
    }


    public static class TimeAdapter extends ItemAdapter<TimeLabel, TimeViewHolder> {

        @NonNull
        @Override
        public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            View view = inflate2(R.layout.item_battle_time, viewGroup);
            return new TimeViewHolder(view);
        }

        /**
         * Matches by timestamp rather than identity. For example, picking a label with timestamp
         * 300 makes every item whose timestamp is 300 active and clears the rest, then redraws the
         * whole grid.
         */
        public void markSelected(TimeLabel selectedTime) {
            for (TimeLabel item : getItems()) {
                item.active = item.timestamp == selectedTime.timestamp;
            }
            notifyDataSetChanged();
        }
    }

    public static class TimeViewHolder extends BaseViewHolder<TimeLabel> {

        public TextView timeView;

        public TimeViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) findView(R.id.tv_time);
        }

        /**
         * The text view's selected state mirrors item.active, which the item layout can use to
         * style the chosen label.
         */
        @Override
        public void attachItem(TimeLabel item, int position) {
            super.attachItem(item, position);
            timeView.setText(item.getFormattedTime());
            timeView.setSelected(item.active);
        }
    }
}
