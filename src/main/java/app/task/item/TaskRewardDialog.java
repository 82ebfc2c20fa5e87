/*
 * Shows a reward popup for one ChatDailyTaskItem: showTask stores the task and calls show(), and
 * bindViews fills the binding from it, with defaults when the task is null. The dialog closes
 * through DialogUtils either from the close button or from a main-thread handler five seconds
 * after binding. The pending timer is cleared when the window detaches, and the window is centered
 * and sized when it attaches.
 */
package app.task.item;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.domain.ChatDailyTaskItem;

import app.core.chat.databinding.DialogTaskRewardBinding;
import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;
import app.core.ui.DisplayUtils;

public final class TaskRewardDialog extends BaseDialog3 {
    /**
     * Main-looper handler that runs the delayed auto-dismiss; it is emptied in
     * onDetachedFromWindow.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ChatDailyTaskItem task;
    public DialogTaskRewardBinding mBinding;

    public TaskRewardDialog(Context context) {
        super(context);
    }

    public final void showTask(ChatDailyTaskItem task) {
        this.task = task;
        super.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_task_reward;
    }

    @Override
    public void bindViews() {
        FrameLayout rootView = findViewById(R.id.root_view);
        this.mBinding = DialogTaskRewardBinding.bind(rootView);

        Glide.with(this.getContext()).load(R.drawable.bg_dialog_daily_coin).into(this.mBinding.rootLayout);
        Glide.with(this.getContext()).load(R.drawable.fg_dialog_daily_coin).into(this.mBinding.ivFg);

        // 设置奖励图标
        int rewardIconResId = task == null || 1 != task.getRewardType() ? R.drawable.icon_crystal : R.drawable.store_ic_diamond_coin;
        Glide.with(this.getContext()).load(rewardIconResId).into(this.mBinding.rewardIconIv);
        this.mBinding.tvDailyCoinCnt.setDrawableLeft(rewardIconResId);

        // With a multiple above 1, such as 2, the double badge and tip appear and the family
        // description is hidden; otherwise the reverse.
        if (this.task != null && this.task.getRewardMultiple() > 1) {
            this.mBinding.familyRewardDoubleIv.setVisibility(View.VISIBLE);
            this.mBinding.rewardDoubleTipsTv.setVisibility(View.VISIBLE);
            this.mBinding.joinFamilyDesc.setVisibility(View.GONE);
        } else {
            this.mBinding.familyRewardDoubleIv.setVisibility(View.GONE);
            this.mBinding.rewardDoubleTipsTv.setVisibility(View.GONE);
            this.mBinding.joinFamilyDesc.setVisibility(View.VISIBLE);
        }

        this.mBinding.tvDailyCoinCnt.setText(String.valueOf(this.task != null ? this.task.getRewardCount() : null));
        this.mBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DialogUtils.dismissDialog(TaskRewardDialog.this);
            }
        });
        // Auto-dismiss 5000 ms after binding, through the same DialogUtils call as the close
        // button.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                DialogUtils.dismissDialog(TaskRewardDialog.this);
            }
        }, 5000L);
    }

    @Override
    public void onAttachedToWindow() {
        WindowManager.LayoutParams params = null;
        Window window = getWindow();
        if (window != null) {
            params = window.getAttributes();
        }
        if (params != null) {
            params.gravity = Gravity.CENTER;
        }
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        if (params != null) {
            // A fixed 300 dp width is converted to pixels for the device density, while the height
            // wraps the content.
            params.width = DisplayUtils.dpToPx(300.0f);
        }
        if (window != null) {
            window.setAttributes(params);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending auto-dismiss so it cannot run against a dialog whose window is gone.
        this.handler.removeCallbacksAndMessages(null);
    }
}
