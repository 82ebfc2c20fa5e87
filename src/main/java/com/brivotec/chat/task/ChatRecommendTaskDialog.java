/*
 * Dialog that lists recommended daily tasks and sends a tapped task to its link target. It fills
 * its list in one of two ways. A ChatDailyTask can be passed to show(ChatDailyTask), which opens
 * the dialog only when tasks exist. Otherwise it attaches TaskPresenter and loads tasks, which
 * arrive in onFetchDailyTaskComplete. A tap records an event, posts a StatusInfo on EventBus and
 * dismisses, and dismiss detaches the presenter on every close.
 */
package com.brivotec.chat.task;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivotec.chat.R;
import com.brivotec.domain.ChatDailyTask;
import com.brivotec.domain.ChatDailyTaskItem;
import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;

import app.ui.adapter.DelegateAdapter;
import app.chat.analytics.EventTracker;
import app.push.model.StatusInfo;
import app.ui.binding.DailyTaskBinding;
import app.task.TaskPresenter;
import app.task.item.DailyTaskViewHolder;
import app.ui.dialog2.BaseDialog;
import app.error2.RequestError;
import e.u.ui.CollectionUtils;
import e.u.ui.callback.ItemClickListener;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ChatRecommendTaskDialog extends BaseDialog implements ChatTaskMvpView {

    public final DelegateAdapter<ChatDailyTaskItem, DailyTaskViewHolder> adapter;

    public final TaskPresenter presenter;

    public final Lazy<DailyTaskBinding> bindingLazy;

    public ChatDailyTask dailyTask;

    public ChatRecommendTaskDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
        this.adapter = new DelegateAdapter<>();
        // Resolved lazily because the root view only exists once the dialog layout is inflated;
        // the first getBinding call, from initViews, performs the bind.
        this.bindingLazy = LazyKt.lazy(() -> DailyTaskBinding.bind((FrameLayout) findViewById(R.id.root_view)));
        this.presenter = new TaskPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recommend_task;
    }

    @Override
    public void initViews() {
        this.initAdapter();
        this.getBinding().imgDailyTaskClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ChatRecommendTaskDialog.this.dismiss();
            }
        });
        this.getBinding().moreTaskTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens the task center tagged as launched from this dialog's see-more link, then
                // closes the dialog.
                ARouter.getInstance().build("/room/task_center").withString("launchFrom", "see_more_task").navigation(ChatRecommendTaskDialog.this.getContext());
                ChatRecommendTaskDialog.this.dismiss();
            }
        });
        RecyclerView recyclerView = this.getBinding().recyclerView;
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(this.getContext()));
        recyclerView = this.getBinding().recyclerView;
        recyclerView.setAdapter(this.adapter);
        // No tasks were supplied through show(ChatDailyTask), so they are requested here and
        // delivered to onFetchDailyTaskComplete.
        if (this.dailyTask == null) {
            this.presenter.attachView(this.getContext(), this);
            this.presenter.loadRewardTasks();
        } else {
            ChatDailyTask task = this.dailyTask;
            this.adapter.addAll2(task != null ? task.getTasks() : null);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every close path (close icon, see-more link, item tap), so the presenter no
        // longer holds this dialog as its view.
        this.presenter.detachView();
    }

    public final DailyTaskBinding getBinding() {
        return this.bindingLazy.getValue();
    }

    public final void initAdapter() {
        // Only view type 0 is registered, so every task row uses item_daily_task with
        // DailyTaskViewHolder.
        this.adapter.register(0, R.layout.item_daily_task, DailyTaskViewHolder.class);
        this.adapter.setOnItemClickListener(new ItemClickListener<ChatDailyTaskItem>() {
            @Override
            public final void onClick(ChatDailyTaskItem item, int position) {
                EventTracker.doTask(item.getIcon());
                // The reward text doubles as the link target; the prefix test on http also matches
                // https.
                String deepLink = item.getRewardText();
                StatusInfo statusInfo;
                // web links and in-app links are posted as different event types
                if (deepLink.startsWith("http")) {
                    statusInfo = new StatusInfo(1, item.getRewardText());
                    de.greenrobot.event.EventBus.getDefault().post(statusInfo);
                } else {
                    statusInfo = new StatusInfo(2, item.getRewardText());
                    de.greenrobot.event.EventBus.getDefault().post(statusInfo);
                }

                ChatRecommendTaskDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onFetchDailyTaskComplete(RequestError error, ChatDailyTask dailyTask) {
        this.dailyTask = dailyTask;
        this.adapter.addAll2(dailyTask != null ? dailyTask.getTasks() : null);
    }

    public final void show(ChatDailyTask dailyTask) {
        this.dailyTask = dailyTask;
        // Both a non-null task and a non-empty task list are required; with an empty list the
        // field is still set but the dialog stays hidden.
        if (dailyTask != null && CollectionUtils.isNotEmpty(dailyTask != null ? dailyTask.getTasks() : null)) {
            super.show();
        }

    }
}
