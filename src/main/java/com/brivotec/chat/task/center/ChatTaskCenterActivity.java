/*
 * Task center screen reached through ARouter. On startup it injects launchFrom, wires the check-in
 * header and app bar, requests the daily task data and shows a loading dialog. The fetch callback
 * fills the crystal balance and three task sections, building one DailyTaskViewHolder row per
 * item. A row click either leaves the screen by posting a link on EventBus or asks
 * TakeRewardPresenter for a reward. The clicked item and holder are kept in fields until the
 * reward callback returns, which then updates that row and the balance. The crystal balance is
 * held only as the text of a view and is changed by parsing and rewriting that text.
 */
package com.brivotec.chat.task.center;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.brivotec.chat.R;
import com.brivotec.chat.task.ChatTakeRewardMvpView;
import com.brivotec.chat.task.ChatTaskMvpView;
import com.brivotec.domain.ChatCheckInItem;
import com.brivotec.domain.ChatDailyTask;
import com.brivotec.domain.ChatDailyTaskItem;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.ui.widgets.TextDrawableView;

import chat.notify.LoadingDialog;
import app.push.model.StatusInfo;
import app.ui.binding.TaskCenterBinding;
import app.ui.binding.TitleBinding;
import app.task.FetchCrystalDialog;
import app.task.TaskPresenter;
import app.task.item.CheckInSuccessListener;
import app.task.item.DailyTaskViewHolder;
import app.task.item.TaskRewardDialog;
import app.checkin.dialog.TakeRewardPresenter;
import app.tab.appbar.AppBarStateListener;
import app.error2.RequestError;
import app.chat.analytics.EventTracker;
import e.u.ui.ActivityUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import e.u.ui.statusbar.StatusBarUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/room/task_center")
public final class ChatTaskCenterActivity extends BaseAppCompatActivity implements ChatTaskMvpView, ChatTakeRewardMvpView, DailyTaskViewHolder.TaskClickListener, CheckInSuccessListener {
    public TaskCenterBinding mBinding;
    public LoadingDialog mLoadingDialog;
    /**
     * Results from both presenters come back through the ChatTaskMvpView and ChatTakeRewardMvpView
     * callbacks implemented below.
     */
    public final TaskPresenter taskPresenter = new TaskPresenter(this, this);
    public final TakeRewardPresenter rewardPresenter = new TakeRewardPresenter(this, this);
    /**
     * Stays null until a fetch returns data; onTakeRewardComplete checks it before adding
     * crystals.
     */
    public ChatDailyTask dailyTask;
    /**
     * Set on each reward click and read when that reward's result arrives, so only the most recent
     * click is tracked.
     */
    public ChatDailyTaskItem currentItem;
    public DailyTaskViewHolder currentHolder;
    /**
     * Lazily created map from view id to view, filled by _$_findCachedViewById and emptied by
     * _$_clearFindViewByIdCache.
     */
    public HashMap cachedViews;
    @Autowired
    public String launchFrom = "";

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view when one is stored; otherwise it calls findViewById and caches the
     * result. A null result is cached too, but because get then returns null again, the lookup is
     * simply retried next time.
     */
    public View _$_findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            this.cachedViews.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public final void dismissLoading() {
        DialogUtils.dismiss(this.mLoadingDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_center;
    }

    @Override
    public void initWidgets() {
        // Must run before any fetch result arrives, because reportTaskStats sends launchFrom with
        // its analytics event.
        ARouter.getInstance().inject(this);
        TaskCenterBinding bind = TaskCenterBinding.bind((CoordinatorLayout) _$_findCachedViewById(R.id.root_view));
        this.mBinding = bind;
        bind.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChatTaskCenterActivity.this.finish();
            }
        });
        // The control is not kept in a field; its check-in results reach onCheckInSuccess, which
        // adds check-in crystals to the balance.
        new ChatCheckInControl(this, this.mBinding.taskHeaderContainer).setOnCheckInSuccessListener(this);
        this.mBinding.appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.State state) {
                TextView titleTv;
                int visibility;
                // the toolbar title is only shown while the app bar is collapsed
                if (state == AppBarStateListener.State.COLLAPSED) {
                    titleTv = ChatTaskCenterActivity.this.mBinding.titleTv;
                    visibility = View.VISIBLE;
                } else {
                    titleTv = ChatTaskCenterActivity.this.mBinding.titleTv;
                    visibility = View.GONE;
                }
                titleTv.setVisibility(visibility);
            }
        });
        // The loading dialog shown here is dismissed in onFetchDailyTaskComplete, whether or not
        // data came back.
        this.taskPresenter.loadDailyTasks();
        showLoading();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#82E492"));
    }

    /**
     * Creates a new dialog only when none exists or the current one is hidden, and only while the
     * host activity is found and not finishing.
     */
    public final void showLoading() {
        Dialog dialog = this.mLoadingDialog;
        if (dialog == null || !dialog.isShowing()) {
            Activity activity = ActivityUtils.findActivity(this);
            if (activity != null && !activity.isFinishing()) {
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                this.mLoadingDialog = loadingDialog;
                DialogUtils.show(loadingDialog);
            }
        }
    }

    /**
     * A null or empty list hides the whole section. Otherwise one row is inflated per item and
     * appended to containerLayout in list order.
     */
    public final void bindTaskList(List<? extends ChatDailyTaskItem> list, TitleBinding titleBinding) {
        if (list == null || list.isEmpty()) {
            LinearLayout root = titleBinding.getRoot();
            root.setVisibility(View.GONE);
            return;
        }
        LinearLayout root2 = titleBinding.getRoot();
        root2.setVisibility(View.VISIBLE);
        int index = 0;
        for (ChatDailyTaskItem chatDailyTaskItem : list) {
            // Inflated with no parent; the row is attached by addView below.
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_daily_task, (ViewGroup) null);
            DailyTaskViewHolder dailyTaskViewHolder = new DailyTaskViewHolder(inflate);
            dailyTaskViewHolder.setClickListener(this);
            // The position passed here comes back as the position argument of onClick.
            dailyTaskViewHolder.attachItem(chatDailyTaskItem, index);
            titleBinding.containerLayout.addView(inflate);
            index++;
        }
    }

    @Override
    public void onFetchDailyTaskComplete(RequestError requestError, ChatDailyTask chatDailyTask) {
        dismissLoading();
        // The request error is not shown; with no data the screen keeps its layout and loading
        // simply ends.
        if (chatDailyTask == null) {
            return;
        }
        // Statistics are reported from the fresh data before it replaces dailyTask.
        reportTaskStats(chatDailyTask);
        this.dailyTask = chatDailyTask;
        TextView balanceView = this.mBinding.taskHeaderContainer.crystalBalanceTv;
        balanceView.setText(String.valueOf(chatDailyTask.getPoints()));
        this.mBinding.dailyTaskContainer.titleText.setText(R.string.daily_tasks);
        this.mBinding.gameTaskContainer.titleText.setText(R.string.game_task);
        this.mBinding.newbieTaskContainer.titleText.setText(R.string.newbie_task);
        // The three lists fill fixed sections: tasks go to the daily section, rewards to the game
        // section and bonusTasks to the newbie section.
        updateJoinFamilyLayout(chatDailyTask);
        List<ChatDailyTaskItem> tasks = chatDailyTask.getTasks();
        TitleBinding titleBinding = this.mBinding.dailyTaskContainer;
        bindTaskList(tasks, titleBinding);
        List<ChatDailyTaskItem> rewards = chatDailyTask.getRewards();
        TitleBinding titleBinding2 = this.mBinding.gameTaskContainer;
        bindTaskList(rewards, titleBinding2);
        List<ChatDailyTaskItem> bonusTasks = chatDailyTask.getBonusTasks();
        TitleBinding titleBinding3 = this.mBinding.newbieTaskContainer;
        bindTaskList(bonusTasks, titleBinding3);
    }

    public final void updateJoinFamilyLayout(ChatDailyTask chatDailyTask) {
        // The listener is attached on every update, whichever layout ends up visible.
        this.mBinding.joinFamilyDesc.getRoot().setOnClickListener(JoinFamilyClickListener.instance);
        // A streak of 2 or more shows the joined layout; 0 or 1 shows the join prompt instead.
        if (chatDailyTask.getStreak() > 1) {
            ViewGroup root = this.mBinding.joinFamilyDesc.getRoot();
            root.setVisibility(View.GONE);
            ViewGroup root2 = this.mBinding.joinedFamilyLayout.getRoot();
            root2.setVisibility(View.VISIBLE);
            return;
        }
        ViewGroup root3 = this.mBinding.joinFamilyDesc.getRoot();
        root3.setVisibility(View.VISIBLE);
        ViewGroup root4 = this.mBinding.joinedFamilyLayout.getRoot();
        root4.setVisibility(View.GONE);
    }

    /**
     * Adds amount times multiplier to the number shown in the balance view, treating a multiplier
     * below 1 as 1.
     */
    public final void addCrystals(int amount, int multiplier) {
        try {
            TextDrawableView textDrawableView = this.mBinding.taskHeaderContainer.crystalBalanceTv;
            // Example: text "120", amount 5 and multiplier 0 give 120 + 5 × 1 = 125; multiplier 3
            // gives 135. Text that does not parse as an int throws, and the catch leaves the text
            // unchanged.
            textDrawableView.setText(String.valueOf(Integer.parseInt(textDrawableView.getText().toString()) + (amount * Math.max(multiplier, 1))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFetchCanTakeCountComplete(RequestError requestError, int count) {
    }

    @Override
    public void onTakeRewardComplete(String taskId, RequestError requestError, boolean success) {
        dismissLoading();
        // On success the row's own task is updated in place so refresh() redraws it as done and no
        // longer claimable.
        if (requestError == null && success) {
            DailyTaskViewHolder dailyTaskViewHolder = this.currentHolder;
            if (dailyTaskViewHolder != null) {
                ChatDailyTaskItem task = dailyTaskViewHolder.getTask();
                if (task != null) {
                    task.setOptional(false);
                    task.setDone(true);
                    DailyTaskViewHolder dailyTaskViewHolder2 = this.currentHolder;
                    if (dailyTaskViewHolder2 != null) {
                        dailyTaskViewHolder2.refresh();
                    }
                    // Crystals are added only once data has been loaded and the task's reward is
                    // 0, using progress as the amount and total as the multiplier.
                    if (!(this.dailyTask == null || task.getReward() != 0)) {
                        addCrystals(task.getProgress(), task.getTotal());
                    }
                    // The dialog shows currentItem, which is the item passed to onClick; the
                    // holder's task was updated above.
                    new TaskRewardDialog(this).showTask(this.currentItem);
                    return;
                }
                return;
            }
            return;
        }
        // Only the one error code checked here opens the limit-reached dialog; any other error, or
        // a result with no error but no success, shows a failure toast.
        if (requestError == null || 81026 != requestError.code) {
            ToastUtils.showShort(this, getString(R.string.take_reward_failed));
        } else {
            new FetchCrystalDialog<>(this).showLimitReached();
        }
    }

    @Override
    public void onClick(DailyTaskViewHolder dailyTaskViewHolder, ChatDailyTaskItem chatDailyTaskItem, int position) {
        // Three cases: an optional item claims its reward, a pending item that is not optional
        // opens its link, and a done item does nothing.
        if (!chatDailyTaskItem.isOptional()) {
            if (!chatDailyTaskItem.isDone()) {
                EventTracker.doTask(chatDailyTaskItem.getIcon());
                String deepLink = chatDailyTaskItem.getRewardText();
                // web links and in-app deep links are posted with different types
                if (deepLink.startsWith("http")) {
                    EventBus.getDefault().post(new StatusInfo(1, chatDailyTaskItem.getRewardText()));
                } else {
                    EventBus.getDefault().post(new StatusInfo(2, chatDailyTaskItem.getRewardText()));
                }
                // The screen closes right after posting, so whoever receives the StatusInfo
                // handles the navigation.
                finish();
                return;
            }
            return;
        }
        EventTracker.receiveDailyTaskGift(chatDailyTaskItem.getIcon());
        // Stored so onTakeRewardComplete can find the row and item once the asynchronous reward
        // request finishes.
        this.currentItem = chatDailyTaskItem;
        this.currentHolder = dailyTaskViewHolder;
        ChatDailyTaskItem chatDailyTaskItem2 = this.currentItem;
        if (chatDailyTaskItem2 != null) {
            TakeRewardPresenter takeRewardPresenter = this.rewardPresenter;
            // The item's getIcon() value serves as the id for both the analytics call and the
            // reward request.
            String id = chatDailyTaskItem2.getIcon();
            takeRewardPresenter.takeReward(id);
        }
    }

    @Override
    public void onCheckInSuccess(ChatCheckInItem chatCheckInItem) {
        // Only check-in items named "crystal" change the balance, with multiplier 1; any other
        // name, or a null item, is ignored.
        if (chatCheckInItem != null && "crystal".equals(chatCheckInItem.getName())) {
            addCrystals(chatCheckInItem.getPoints(), 1);
        }
    }

    public final void reportTaskStats(ChatDailyTask chatDailyTask) {
        // All three lists are merged to count them. An item can be both done and optional, so it
        // may add to both counts; for example, two done items where one is also optional give 2
        // and 1.
        ArrayList<ChatDailyTaskItem> arrayList = new ArrayList<>(chatDailyTask.getTasks());
        arrayList.addAll(chatDailyTask.getRewards());
        arrayList.addAll(chatDailyTask.getBonusTasks());
        int doneCount = 0;
        int optionalCount = 0;
        for (ChatDailyTaskItem chatDailyTaskItem : arrayList) {
            if (chatDailyTaskItem.isDone()) {
                doneCount++;
            }
            if (chatDailyTaskItem.isOptional()) {
                optionalCount++;
            }
        }
        arrayList.clear();
        EventTracker.openDailyTask(doneCount, optionalCount, this.launchFrom);
    }
}
