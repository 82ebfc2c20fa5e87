/*
 * Decides when to show RatingDialog by watching ItemQueue changes whose key is the chat room
 * activity's class name. A priority-1 change stores the current time. A later priority-0 change
 * calls showPromptIfDue once the configured in-room duration has passed since that time.
 * showPromptIfDue shows the dialog over the top activity only when the app is unrated and enough
 * time has passed since the rate-begin time. It uses the first interval until two prompts have
 * been counted and the next interval after that. Nothing runs until registerListener is called,
 * and unregisterListener stops it.
 */
package app.rating;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;

import app.config3.RatingConfig;
import app.push.queue.ItemQueue;
import app.push.queue.QueueItem;
import app.ui.ActivityTracker;
import app.util2.DialogUtils;
import android.app.Activity;

public final class RatingPromptManager {
    /**
     * Millisecond timestamp of the last priority-1 change. It stays 0 until one arrives, which
     * keeps priority-0 changes from prompting.
     */
    public long lastPausedTime;

    // 状态 1 时记录时间；状态 0 时若距记录时间足够久则尝试弹出评分
    public ItemQueue.QueueListener listener = new ItemQueue.QueueListener() {
        @Override
        public void onItemChanged(QueueItem queueItem) {
            String key = queueItem.key;
            if (!ChatRoomActivity.class.getName().equals(key)) {
                return;
            }
            int priority = queueItem.priority;
            switch (priority) {
                case 0:
                    if (RatingPromptManager.this.lastPausedTime <= 0) {
                        return;
                    }
                    // Example: a stored value of 1,000,000 ms and a current time of 1,600,000 ms
                    // give 600,000 ms, which passes an in-room duration of 300,000 ms.
                    // lastPausedTime is not cleared afterwards, so repeat priority-0 changes rely
                    // on showPromptIfDue's interval check.
                    long inRoom = System.currentTimeMillis() - RatingPromptManager.this.lastPausedTime;
                    long inRoomDuration = RatingConfig.getInstance().getInRoomDuration();
                    if (inRoom < inRoomDuration) {
                        return;
                    }
                    RatingPromptManager.this.showPromptIfDue();
                    break;
                case 1:
                    RatingPromptManager.this.lastPausedTime = System.currentTimeMillis();
                    break;
            }
        }
    };

    public void registerListener() {
        RatingConfig.getInstance().ensureRateBegin();
        ItemQueue.getInstance().add(listener);
    }

    public void unregisterListener() {
        ItemQueue.getInstance().remove(listener);
    }

    public final void showPromptIfDue() {
        if (RatingConfig.getInstance().isRated()) {
            return;
        }
        long rateBeginTime = RatingConfig.getInstance().getRateBegin();
        boolean arrived;
        // With fewer than 2 counted prompts the wait is getFirstRate, otherwise getNextRate. The
        // count rises in RatingDialog.initViews.
        if (RatingConfig.getInstance().getRateTipTimes() < 2) {
            arrived = System.currentTimeMillis() - rateBeginTime >= RatingConfig.getInstance().getFirstRate();
        } else {
            arrived = System.currentTimeMillis() - rateBeginTime >= RatingConfig.getInstance().getNextRate();
        }
        if (!arrived) {
            return;
        }
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // With no live top activity the prompt is skipped and the begin time is left alone, so the
        // next qualifying change tries again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // markRateBegin is called before the dialog is shown, so the next interval check measures
        // from the value it stores.
        RatingConfig.getInstance().markRateBegin();
        RatingDialog dialog = new RatingDialog(activity);
        DialogUtils.showDialog(dialog);
    }
}
