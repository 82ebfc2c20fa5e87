/*
 * Shows a seven-slot check-in card as a dialog. initViews loads the task through
 * ChatCheckInPresenter, and onFetchCheckInTaskComplete either shows the retry area or calls
 * bindTask, which lays the items into two rows and picks the item to claim. Tapping the submit
 * button sends that item to presenter.checkIn and also requests daily tasks through a
 * TaskPresenter. onCheckInComplete then offers a forced retry, shows a reward dialog or falls
 * through to a recommendation dialog, and dismisses itself; dismiss detaches the presenter.
 * currentCheckInItem is shared state: bindTask sets it, and the submit path and the result
 * handlers read it.
 */
package com.brivotec.chat.task.checkin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.brivotec.chat.R;
import com.brivotec.chat.task.ChatRecommendTaskDialog;
import com.brivotec.chat.task.ChatTaskMvpView;
import com.brivotec.domain.ChatCheckInItem;
import com.brivotec.domain.ChatCheckInTask;
import com.brivotec.domain.ChatDailyTask;

import app.ui.ActivityTracker;
import app.error2.RequestError;
import e.u.session.ChatUserHolder;
import app.task.FetchCrystalDialog;
import app.task.TaskPresenter;
import app.checkin.dialog.CheckInItemViewHolder;
import app.checkin.dialog.CheckInResultDialog;
import app.ui.dialog2.BaseDialog3;
import e.u.ui.CollectionUtils;
import e.u.ui.RtlUtils;
import e.u.ui.ToastUtils;
import e.u.ui.ViewClickListener;
import app.util2.DialogUtils;

import java.util.Locale;

public class ChatCheckInDialog extends BaseDialog3 implements ChatCheckInPresenter.ChatCheckInMvpView, FetchCrystalDialog.ForceFetchListener<ChatCheckInItem>, ChatTaskMvpView {


    /**
     * Receives the dialog as its view in initViews; its results come back through
     * onFetchCheckInTaskComplete and onCheckInComplete.
     */
    public ChatCheckInPresenter presenter = new ChatCheckInPresenter();
    /**
     * Attached to this dialog as a ChatTaskMvpView, so daily-task results arrive through
     * onFetchDailyTaskComplete.
     */
    public TaskPresenter checkInHelper = new TaskPresenter();

    public View emptyContainer;
    public LinearLayout firseRowContainer;
    public LinearLayout secondRowContainer;
    /**
     * The item the submit button claims: the last item in list order that is completed but not yet
     * checked, or null, which keeps the button disabled.
     */
    public ChatCheckInItem currentCheckInItem;
    public View selectButton;
    public TextView dateRangeView;

    /**
     * Read by showRecommendDialog; stays null until onFetchDailyTaskComplete runs.
     */
    public ChatDailyTask dailyTask;

    public ChatCheckInDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
    }


    public static void retryLoad(final ChatCheckInDialog dialog) {
        dialog.loadCheckInTask();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_in_task;
    }

    @Override
    public void initViews() {
        // Without a chat user the dialog closes before any view lookup or presenter attach, so
        // nothing below runs.
        if (ChatUserHolder.getInstance().getChatUser() == null) {
            DialogUtils.dismissDialog(this);
            return;
        }

        presenter.attach(this.getContext(), this);
        emptyContainer = this.findViewById(R.id.empty_container_view);
        // Tapping the empty or error area refetches the task, and the result lands in
        // onFetchCheckInTaskComplete again.
        emptyContainer.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                retryLoad(ChatCheckInDialog.this);
            }
        });

        firseRowContainer = (LinearLayout) this.findViewById(R.id.ll_check_in_1st_container);
        secondRowContainer = (LinearLayout) this.findViewById(R.id.ll_check_in_2st_container);

        dateRangeView = (TextView) this.findViewById(R.id.tv_daily_task_countdown);
        this.findViewById(R.id.img_daily_task_close).setOnClickListener(v -> {
            this.dismiss();
        });

        selectButton = this.findViewById(R.id.submit_btn);
        // Disabled until bindTask finds a claimable item, so a tap cannot reach presenter.checkIn
        // before the task has loaded.
        selectButton.setEnabled(false);
        checkInHelper.attach(this.getContext(), this);
        selectButton.setOnClickListener(v -> {
            checkInHelper.loadDailyTasks();
            presenter.checkIn(this.currentCheckInItem);
        });
        loadCheckInTask();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Detaches after the dialog is gone so later presenter results are not delivered to this
        // view.
        presenter.detach();
    }

    public final void addCheckInView(ViewGroup viewGroup, View itemView, int weight) {
        if (viewGroup == null || itemView == null) {
            return;
        }
        viewGroup.addView(itemView);
        // The cast holds because addView gave the inflated view default params from its
        // LinearLayout parent. Width 0 plus weight lets the row split its space by weight, and a
        // weight of zero or less becomes 1.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.weight = weight <= 0 ? 1f : weight;
        itemView.setLayoutParams(layoutParams);
    }

    public final View createItemView(ChatCheckInItem item, @LayoutRes int viewRes, int index) {
        // Inflated without a parent, so the root's XML layout params are dropped and
        // addCheckInView supplies them.
        View itemView = LayoutInflater.from(getContext()).inflate(viewRes, null);
        CheckInItemViewHolder viewHolder = new CheckInItemViewHolder(itemView);
        viewHolder.bind(item, index);
        return itemView;
    }

    public final void loadCheckInTask() {
        presenter.fetchCheckInTask();
    }

    @Override
    public void onFetchDailyTaskComplete(RequestError error, ChatDailyTask dailyTask) {
        // Stored even when error is set, so it may be null.
        this.dailyTask = dailyTask;
    }

    @Override
    public void onFetchCheckInTaskComplete(RequestError error, ChatCheckInTask checkInTask) {
        // A failed request and a task with no items both leave the retry area visible and bind
        // nothing.
        if (error != null || checkInTask == null) {
            emptyContainer.setVisibility(View.VISIBLE);
            return;
        }
        if (CollectionUtils.isEmpty(checkInTask.getItems())) {
            emptyContainer.setVisibility(View.VISIBLE);
            return;
        }
        bindTask(checkInTask);
    }

    public final void showRecommendDialog() {
        // Uses the top tracked activity rather than this dialog's context; if none is tracked,
        // nothing is shown.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        ChatRecommendTaskDialog recommendTaskDialog = new ChatRecommendTaskDialog(activity);
        recommendTaskDialog.show(this.dailyTask);
    }

    public final void addItems(ChatCheckInTask checkInTask) {
        if (!CollectionUtils.isNotEmpty(checkInTask.getItems())) {
            return;
        }

        for (int i = 0; i < checkInTask.getItems().size(); i++) {
            ChatCheckInItem checkInItem = checkInTask.getItems().get(i);
            addItem(checkInItem, i);
        }
    }

    public final void addItem(ChatCheckInItem item, int index) {
        // A later matching item overwrites an earlier one, and a non-matching item keeps the
        // previous choice.
        currentCheckInItem = item.isCompleted() && !item.isChecked() ? item : currentCheckInItem;

        // Indices 0-3 fill the first row and 4-5 the second; index 6 uses the end layout with
        // weight 2. With seven items the first row gets four equal cells and the second gets two
        // cells plus one double-width cell.
        if (index == 6) {
            View itemView = createItemView(item, R.layout.item_check_in_end_layout, index);
            addCheckInView(secondRowContainer, itemView, 2);
        } else {
            ViewGroup viewGroup = index >= 4 ? secondRowContainer : firseRowContainer;
            View itemView = createItemView(item, R.layout.item_check_in_layout, index);
            addCheckInView(viewGroup, itemView, 1);
        }
    }

    public final void bindTask(ChatCheckInTask checkInTask) {
        addItems(checkInTask);
        emptyContainer.setVisibility(View.GONE);

        // Runs after addItems so currentCheckInItem reflects every item of this task.
        boolean isEnabled = currentCheckInItem != null;
        int bgRes = isEnabled ? R.drawable.bg_guide_gradient_green_light2drak : R.drawable.bg_round_gary_25dp;
        selectButton.setBackgroundResource(bgRes);
        selectButton.setEnabled(isEnabled);


        // The task's name and description fields carry the start and end timestamps; formatDate
        // returns an empty string for either one it cannot parse.
        String startDate = presenter.formatDate(checkInTask.getName());
        String endDate = presenter.formatDate(checkInTask.getDescription());
        // In right-to-left layouts the end date is written first so the range reads in that
        // direction.
        if (RtlUtils.isRtl(this.getContext())) {
            dateRangeView.setText(String.format(Locale.US, "%s - %s", endDate, startDate));
        } else {
            dateRangeView.setText(String.format(Locale.US, "%s - %s", startDate, endDate));
        }
    }


    @Override
    public void onCheckInComplete(RequestError error, ChatCheckInItem checkInItem) {
        // A response item with no title counts as a failure, just like an error or a null item.
        if (error != null || checkInItem == null || !checkInItem.hasTitle()) {
            // 81026: the check-in can still be forced through the fetch dialog
            if (error != null && 81026 == error.code) {
                FetchCrystalDialog<ChatCheckInItem> fetchCrystalDialog = new FetchCrystalDialog<>(this.getContext());
                fetchCrystalDialog.showForceFetch(currentCheckInItem, this);
            } else {
                ToastUtils.showShort(this.getContext(), R.string.check_in_failed);
            }
            return;
        }
        // Copies the bonus from the item that was submitted, so the reward dialog and later code
        // see it on the response item.
        checkInItem.setBonus(currentCheckInItem.getBonus());
        // With points, the recommendation waits until the reward dialog is dismissed; otherwise it
        // is posted on the button with a 500 ms delay.
        if (checkInItem.getPoints() > 0) {
            showRewardDialog(checkInItem);
        } else {
            selectButton.postDelayed(this::showRecommendDialog, 500);
        }
        this.dismiss();
    }

    @Override
    public void onForceFetchReward(ChatCheckInItem checkInItem) {
        // Called back by FetchCrystalDialog after the force prompt; it repeats the check-in with
        // the force flag, so onCheckInComplete handles the result again.
        presenter.doCheckIn(checkInItem, true);
    }

    public final void showRewardDialog(ChatCheckInItem checkInItem) {
        Context context = this.getContext();
        if (context == null || checkInItem == null) {
            return;
        }

        CheckInResultDialog checkInResultDialog = CheckInResultDialog.newInstance(context, checkInItem);
        // Dismissing the reward dialog leads on to the recommendation dialog.
        checkInResultDialog.setOnDismissListener(dialog -> {
            showRecommendDialog();
        });
    }
}
