/*
 * Controls the seven-slot check-in panel of the task center and connects its views to
 * ChatCheckInPresenter. The constructor maps the seven item layouts to holders keyed 0 to 6 and
 * requests the check-in task. onFetchCheckInTaskComplete then binds items by position, picks the
 * item that can be checked in and styles the button. The button sends that item to the presenter.
 * Its reply in onCheckInComplete either updates the slot locally, opens a forced-fetch dialog that
 * leads to doCheckIn with its flag set, or shows a failure toast.
 */
package com.brivotec.chat.task.center;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.chat.task.checkin.ChatCheckInPresenter;
import com.brivotec.domain.ChatCheckInItem;
import com.brivotec.domain.ChatCheckInTask;

import app.ui.binding.CheckInBinding;
import app.ui.binding.GiftItemBinding;
import app.task.FetchCrystalDialog;
import app.checkin.dialog.CheckInItemViewHolder;
import app.checkin.dialog.CheckInResultDialog;
import app.task.item.CheckInSuccessListener;
import app.error2.RequestError;
import e.u.ui.ToastUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ChatCheckInControl implements ChatCheckInPresenter.ChatCheckInMvpView,
        FetchCrystalDialog.ForceFetchListener<ChatCheckInItem>, LifecycleObserver {
    public final LifecycleOwner lifecycleOwner;

    public final CheckInBinding binding;

    public final SparseArray<CheckInItemViewHolder> taskViews;

    public final ChatCheckInPresenter presenter;

    public CheckInSuccessListener successListener;

    public ChatCheckInItem selectedTask;

    public int selectedIndex;

    public ChatCheckInControl(LifecycleOwner lifecycleOwner, CheckInBinding binding) {
        this.lifecycleOwner = lifecycleOwner;
        this.binding = binding;
        this.taskViews = new SparseArray<>(7);
        this.presenter = new ChatCheckInPresenter(this.lifecycleOwner, this);
        this.lifecycleOwner.getLifecycle().addObserver(this);
        TextView checkInButton = this.binding.gotoCheckInTv;
        // Stays disabled until a fetch finds an item that can be checked in, so clicks do nothing
        // before an item is selected.
        checkInButton.setEnabled(false);
        this.binding.gotoCheckInTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                presenter.checkIn(selectedTask);
            }
        });
        GiftItemBinding taskLayout = this.binding.task0Layout;
        ConstraintLayout root0 = taskLayout.getRoot();
        this.taskViews.put(0, new CheckInItemViewHolder(root0));
        taskLayout = this.binding.task1Layout;
        ConstraintLayout root1 = taskLayout.getRoot();
        this.taskViews.put(1, new CheckInItemViewHolder(root1));
        taskLayout = this.binding.task2Layout;
        ConstraintLayout root2 = taskLayout.getRoot();
        this.taskViews.put(2, new CheckInItemViewHolder(root2));
        taskLayout = this.binding.task3Layout;
        ConstraintLayout root3 = taskLayout.getRoot();
        this.taskViews.put(3, new CheckInItemViewHolder(root3));
        taskLayout = this.binding.task4Layout;
        ConstraintLayout root4 = taskLayout.getRoot();
        this.taskViews.put(4, new CheckInItemViewHolder(root4));
        taskLayout = this.binding.task5Layout;
        ConstraintLayout root5 = taskLayout.getRoot();
        this.taskViews.put(5, new CheckInItemViewHolder(root5));
        taskLayout = this.binding.task6Layout;
        ConstraintLayout root6 = taskLayout.getRoot();
        this.taskViews.put(6, new CheckInItemViewHolder(root6));
        // Requested only after all seven holders exist, because the fetch callback looks them up
        // by index.
        this.presenter.fetchCheckInTask();
        Glide.with(this.binding.bgIv).load(R.drawable.icon_task_center_title_bg).into(this.binding.bgIv);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        // Clears the holders and unregisters, so the owner's lifecycle no longer references this
        // control.
        this.taskViews.clear();
        this.lifecycleOwner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onFetchCheckInTaskComplete(RequestError error, ChatCheckInTask checkInTask) {
        if (checkInTask != null) {
            List<ChatCheckInItem> itemList = checkInTask.getItems();
            // A missing or empty list returns before any binding, so the button keeps its disabled
            // state.
            if (itemList == null || itemList.isEmpty()) {
                return;
            }

            boolean mine = false;
            Iterable<ChatCheckInItem> items = checkInTask.getItems();
            int index = 0;

            // The index is both the holder key and the slot position, so the first item lands in
            // task0Layout and the seventh in task6Layout.
            for (Iterator<ChatCheckInItem> iterator = items.iterator(); iterator.hasNext(); ++index) {
                ChatCheckInItem chatCheckInItem = iterator.next();
                // the item that can be checked in right now becomes the selected one
                mine = chatCheckInItem.isCompleted() && !chatCheckInItem.isChecked() ? true : false;
                if (mine) {
                    this.selectedTask = chatCheckInItem;
                    this.selectedIndex = index;
                }

                CheckInItemViewHolder holder = this.taskViews.get(index);
                holder.bind(chatCheckInItem, index);
            }

            // From here mine means a selectable item exists, which decides the active or
            // already-signed background, the text color and whether the button is enabled.
            mine = this.selectedTask != null;
            int bgId = mine ? R.drawable.bg_task_center_singin : R.drawable.bg_task_center_singined;
            int fgColor = mine ? R.color.color_29CC96 : R.color.color_50_per_white;
            this.binding.gotoCheckInTv.setBackgroundResource(bgId);
            CheckInBinding checkInBinding = this.binding;
            TextView textView = checkInBinding.gotoCheckInTv;
            ViewGroup root = checkInBinding.getRoot();
            Context context = root.getContext();
            textView.setTextColor(context.getResources().getColor(fgColor));
            textView = this.binding.gotoCheckInTv;
            textView.setEnabled(mine);
            root = this.binding.getRoot();
            context = root.getContext();
            String daysFormat = context.getString(R.string.check_in_days);
            textView = this.binding.checkInDayTv;
            // The total fills the check_in_days format; Locale.US keeps number formatting
            // independent of the device language.
            String daysText = String.format(Locale.US, daysFormat, Arrays.copyOf(new Object[]{checkInTask.getTotal()}, 1));
            textView.setText(daysText);
        }

    }

    @Override
    public void onCheckInComplete(RequestError error, ChatCheckInItem checkInItem) {
        ViewGroup root = this.binding.getRoot();
        Context context = root.getContext();
        // Success needs no error and a returned item with a title; failing that, error code 81026
        // opens a FetchCrystalDialog that can report back through onForceFetchReward.
        if (error == null && checkInItem != null && checkInItem.hasTitle()) {
            this.applyCheckInResult(context, checkInItem);
        } else if (error != null && 81026 == error.code) {
            (new FetchCrystalDialog<ChatCheckInItem>(context)).showForceFetch(checkInItem, this);
        } else {
            // Reached for any other error, and for a null error whose item is missing or has no
            // title.
            ToastUtils.showShort(context, R.string.check_in_failed);
        }

    }

    @Override
    public void onForceFetchReward(ChatCheckInItem checkInItem) {
        // Repeats the check-in for the same item with the flag set to true.
        this.presenter.doCheckIn(checkInItem, true);
    }

    public final void applyCheckInResult(Context context, ChatCheckInItem checkInItem) {
        if (checkInItem != null && context != null) {
            // The result dialog appears only when points were awarded; its bonus comes from the
            // selected item, or 1 when none is selected.
            if (checkInItem.getPoints() > 0) {
                ChatCheckInItem selected = this.selectedTask;
                checkInItem.setBonus(selected != null ? selected.getBonus() : 1);
                CheckInResultDialog.newInstance(context, checkInItem);
            }

            ChatCheckInItem selected = this.selectedTask;
            if (selected != null) {
                // Completed false with checked true means the fetch loop's selection test would no
                // longer pick this slot.
                selected.setCompleted(false);
            }

            selected = this.selectedTask;
            if (selected != null) {
                selected.setChecked(true);
            }

            selected = this.selectedTask;
            if (selected != null) {
                // Days and points are copied from the returned item, so the rebound slot shows
                // them without another fetch.
                selected.setDays(checkInItem.getDays());
            }

            selected = this.selectedTask;
            if (selected != null) {
                selected.setPoints(checkInItem.getPoints());
            }

            CheckInItemViewHolder holder = this.taskViews.get(this.selectedIndex);
            // Rebinds only the selected slot with the updated item.
            holder.bind(this.selectedTask, this.selectedIndex);
            TextView checkInButton = this.binding.gotoCheckInTv;
            // The button takes the disabled, already-signed look that the fetch path gives when
            // nothing is selectable.
            checkInButton.setEnabled(false);
            this.binding.gotoCheckInTv.setTextColor(context.getResources().getColor(R.color.color_50_per_white));
            this.binding.gotoCheckInTv.setBackgroundResource(R.drawable.bg_task_center_singined);
            CheckInSuccessListener listener = this.successListener;
            if (listener != null) {
                // The optional listener is told last, after the panel already shows the check-in.
                listener.onCheckInSuccess(checkInItem);
            }

        }
    }

    public final CheckInSuccessListener getOnCheckInSuccessListener() {
        return this.successListener;
    }

    public final void setOnCheckInSuccessListener(CheckInSuccessListener successListener) {
        this.successListener = successListener;
    }
}
