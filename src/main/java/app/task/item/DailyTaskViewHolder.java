/*
 * Binds one ChatDailyTaskItem to a task row: Glide icons, title, reward count, a double-reward
 * badge and a state label whose text, color and background follow the task's flags. The bound item
 * and position stay in fields, so refresh can re-bind them and the click listener can report them
 * when a click happens.
 */
package app.task.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.domain.ChatDailyTaskItem;

import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;

public final class DailyTaskViewHolder extends BaseViewHolder<ChatDailyTaskItem> {
    public ChatDailyTaskItem task;
    public final ImageView iconView;
    public final ImageView doubleRewardView;
    public final TextView descView;
    public final TextView rewardCountView;
    public final TextView stateView;
    public final ImageView rewardIconView;
    public int position;

    public DailyTaskViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) findView(R.id.img_task_icon);
        descView = (TextView) findView(R.id.tv_task_desc);
        stateView = (TextView) findView(R.id.tv_task_state);
        rewardIconView = (ImageView) findView(R.id.img_reward_icon);
        rewardCountView = (TextView) findView(R.id.tv_reward_count);
        doubleRewardView = (ImageView) findView(R.id.family_reward_double_iv);
    }

    @Override
    public void attachItem(ChatDailyTaskItem item, int itemPosition) {
        // A null item is ignored, so the row keeps what it showed before and task stays unchanged.
        if (item == null) {
            return;
        }

        this.task = item;
        this.position = itemPosition;
        super.attachItem(item, itemPosition);

        Glide.with(AppContextHolder.getAppContext()).load(item.getIconUrl()).into(iconView);
        Glide.with(AppContextHolder.getAppContext()).load(item.getRewardIconUrl()).into(rewardIconView);

        this.rewardCountView.setText(String.valueOf(item.getRewardCount()));
        this.descView.setText(item.getTitle());
        // Clears any compound drawables a reused row may still carry.
        this.stateView.setCompoundDrawables(null, null, null, null);
        // The badge shows only for multiples above 1, e.g. 2 shows it while 1 or 0 hides it.
        this.doubleRewardView.setVisibility(item.getRewardMultiple() > 1 ? View.VISIBLE : View.GONE);
        // White is set first because only the last branch overrides it with green; without this
        // reset a reused row would keep the previous task's color.
        this.stateView.setTextColor(AppContextHolder.getAppContext().getResources().getColor(R.color.color_ffffff));
        // Optional is checked before done, so an item that is both shows the un_take label.
        if (item.isOptional()) {
            this.stateView.setText(R.string.un_take);
            this.stateView.setBackgroundResource(R.drawable.bg_guide_gradient_green_drak2light);
        } else if (item.isDone()) {
            this.stateView.setText(R.string.done);
            this.stateView.setBackgroundResource(R.drawable.bg_task_undone);
        } else {
            this.stateView.setText(R.string.go_point);
            this.stateView.setTextColor(AppContextHolder.getAppContext().getResources().getColor(R.color.color_29CC96));
            this.stateView.setBackgroundResource(R.drawable.bg_task_center_to_complete_task);
        }
    }

    public final ChatDailyTaskItem getTask() {
        return this.task;
    }

    /**
     * Re-runs attachItem with the stored item; before any bind the task is null and this does
     * nothing.
     */
    public final void refresh() {
        this.attachItem(this.task, position);
    }

    /**
     * Replaces any listener set earlier on the row. Task and position are read at click time, so
     * after a rebind it reports the current item, and clicks before the first bind are ignored.
     */
    public final void setClickListener(TaskClickListener listener) {
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (DailyTaskViewHolder.this.getTask() != null) {
                    DailyTaskViewHolder holder = DailyTaskViewHolder.this;
                    ChatDailyTaskItem item = holder.getTask();
                    listener.onClick(holder, item, DailyTaskViewHolder.this.position);
                }

            }
        });
    }

    public interface TaskClickListener {
        void onClick(DailyTaskViewHolder holder, ChatDailyTaskItem item, int position);
    }
}
