/*
 * Drives the daily-task entry icon. After bind(View), it animates an SVGA icon until the task
 * center is first opened on the current day, shows a red dot when rewards can be taken, and shows
 * the check-in dialog once per day. Per-day state is kept in preferences as the day of the year
 * and compared with the day captured when the helper was created. bind must run before
 * refreshIcon, display or the fetch callback, because they use the views it looks up.
 */
package com.brivotec.chat.task;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivotec.chat.R;
import com.brivotec.chat.task.checkin.ChatCheckInDialog;
import com.opensource.svgaplayer.SVGAImageView;

import app.checkin.dialog.TakeRewardPresenter;
import app.error2.RequestError;
import common.app.svga.SvgaLoader;
import app.util2.DialogUtils;
import app.util2.PrefsStore;
import com.alibaba.android.arouter.exception.InitException;

import java.util.Calendar;

public class ChatTaskHelper implements ChatTakeRewardMvpView {

    public View rootView;
    public View redPointView;
    public SVGAImageView svgaView;
    public TakeRewardPresenter presenter;
    public PrefsStore prefs = new PrefsStore("chat_daily_task_config");
    /**
     * Calendar field 6 is DAY_OF_YEAR, so this holds a value from 1 to 366.
     */
    public int today = Calendar.getInstance().get(6);

    public ChatTaskHelper() {
        presenter = new TakeRewardPresenter();
    }

    public final boolean isDailyTaskUnopened() {
        int lastDay = prefs.getInt("key_daily_task_open_timestamp", 0);
        // The default of 0 never equals a day of the year, so on first use the task counts as
        // unopened.
        return lastDay != today;
    }

    public void bind(View view) {
        this.rootView = view;
        if (rootView != null) {
            presenter.attachView(view.getContext(), this);
            svgaView = view.findViewById(R.id.svg_daily_task);
            redPointView = view.findViewById(R.id.view_red_point);
            view.findViewById(R.id.task_view_layout).setOnClickListener(v -> display());
            refreshIcon();
        }
    }

    public final void showCheckInDialogIfNeeded() {
        int lastOpen = prefs.getInt("key_check_in_task_open_timestamp", 0);
        if (lastOpen != today) {
            // rootView comes from bind; the day is stored after showing, so the dialog appears at
            // most once per stored day.
            DialogUtils.showDialog(new ChatCheckInDialog(rootView.getContext()));
            prefs.putInt("key_check_in_task_open_timestamp", today);
        }
    }

    public final void refreshIcon() {
        if (isDailyTaskUnopened()) {
            // Clears the current image before the animation loads into the same view.
            svgaView.setImageResource(0);
            new SvgaLoader(svgaView, "daily_tasks").load("daily_tasks.svga");
        } else {
            showDefaultIcon();
        }
    }

    public void display() {
        if (isDailyTaskUnopened()) {
            // Storing the day first keeps the icon static on any later refresh that day.
            prefs.putInt("key_daily_task_open_timestamp", today);
            showDefaultIcon();
        }
        try {
            ARouter.getInstance().build("/room/task_center")
                    .withString("launchFrom", "task_icon")
                    .navigation(rootView.getContext());
        } catch (InitException exception) {
            exception.printStackTrace();
        }
    }

    public final void showDefaultIcon() {
        svgaView.stopAnimation();
        svgaView.setImageDrawable(null);
        svgaView.setImageResource(R.drawable.icon_dailytasks);
    }

    public void fetchRewardItemCount() {
        if (presenter != null) {
            presenter.fetchCanTakeCount();
        }
    }

    @Override
    public void onFetchCanTakeCountComplete(RequestError error, int totalRewardCount) {
        redPointView.setVisibility(totalRewardCount > 0 ? View.VISIBLE : View.GONE);
        showCheckInDialogIfNeeded();
    }

    @Override
    public void onTakeRewardComplete(String rewardId, RequestError error, boolean success) {
    }

    public void unBind() {
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
