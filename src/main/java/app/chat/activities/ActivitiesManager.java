/*
 * Handles user actions on a room's chat activities: confirming and deleting one, asking for
 * payment, opening the editor or activity page, and toggling a subscription. Each dialog attaches
 * to the top activity from ActivityTracker and is skipped when there is none or it is finishing.
 * Server calls go through ChatActivityRepository with (error, data) callbacks. A deletion is
 * announced on the default EventBus as an ActivitiesResultEvent. Subscription changes are written
 * back into the ChatActivities item and pushed to its ActivitiesViewHolder.
 */
package app.chat.activities;

import android.app.Activity;
import android.content.Context;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.activities.create.ActivitiesCreateActivity;
import com.brivotec.chat.chatroom.dialog.RequestPaymentDialog;
import com.brivotec.domain.ChatActivities;

import app.chat.config2.DalabaConfig;
import chat.activities.living.ActivitiesLivingPresenter;
import app.chatroom.dialog2.CommonRequestDialog;
import app.push.model.TitledText;
import app.chat.analytics.EventTracker;
import app.chat.repo.ChatActivityRepository;
import app.ui.ActivityTracker;
import app.util2.DialogUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class ActivitiesManager {
    /**
     * Repository for the delete, subscribe and unsubscribe requests; each reports an error and a
     * Boolean result to its callback.
     */
    public ChatActivityRepository api;
    public ActivitiesLivingPresenter helper;

    public ActivitiesManager () {
        this.api = new ChatActivityRepository();
        this.helper = new ActivitiesLivingPresenter();
    }

    public static ActivitiesManager create() {
        return new ActivitiesManager();
    }

    public void cancelActivity(final ChatActivities item) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // A dialog needs a live window, so with no tracked activity, or a finishing one, the
        // cancel is dropped without prompting.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        CommonRequestDialog.Builder dialogBuilder = new CommonRequestDialog.Builder(activity);
        dialogBuilder.setContent(activity.getString(R.string.cancel_activity_tips));
        CommonRequestDialog dialog = dialogBuilder.build();

        dialog.setYesListener(v -> {
            // Only a non-null true result posts RESULT_CANCELED. The null check avoids unboxing a
            // missing value, and the error argument is not read.
            api.deleteActivity2(item.content, item.id, (error, data) -> {
                if (data != null && data) {
                    EventBus.getDefault().post(new ActivitiesResultEvent(Activity.RESULT_CANCELED));
                }
            });
        });

        DialogUtils.showDialog(dialog);
    }

    public void openEdit(Context context, ChatActivities item) {
        ActivitiesCreateActivity.start(item.id, item);
    }

    public void openActivityPage(String roomId) {
        EventBus.getDefault().post(new TitledText(roomId, "activity"));
    }

    public void requestPayment(String roomId, String activityId) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Configured value inserted into the payment prompt; Locale.US keeps the formatted number
        // in ASCII digits whatever the device language.
        int adTip = DalabaConfig.getInstance().getActAd();

        String content = String.format(Locale.US, activity.getString(R.string.adverties_activites_payment), adTip);
        RequestPaymentDialog dialog = new RequestPaymentDialog(activity, content);
        // Confirming first records the pay event for the room and activity, then hands the
        // activity id to the presenter's leaveActivities.
        dialog.setConfirmListener(v -> {
            EventTracker.roomEventPay(roomId, activityId);
            helper.leaveActivities(activityId);
        });
        DialogUtils.showDialog(dialog);
    }

    public void toggleSubscribe(ActivitiesViewHolder holder, ChatActivities item, String roomId) {
        // The holder is held weakly so a pending request does not keep a recycled or discarded row
        // alive; refreshSubscribeView drops the update once it has been collected.
        WeakReference<ActivitiesViewHolder> reference = new WeakReference<>(holder);
        // The current pinned flag picks the direction. The analytics event fires before the
        // request, whatever its outcome.
        if (item.pinned) {
            EventTracker.roomEventUnsubscribe(item.content, item.id, roomId);
            api.unsubscribeActivity2(item.id, (error, data) -> {
                if (data != null && data) {
                    item.pinned = false;
                    // The decrement is clamped: a count of 0 becomes -1 and then max gives 0,
                    // while 5 simply becomes 4.
                    item.count = Math.max(--item.count, 0);
                    refreshSubscribeView(reference, item);
                }
            });
        } else {
            EventTracker.roomEventSubscribe(item.content, item.id, roomId);
            api.subscribeActivity2(item.id, (error, data) -> {
                if (data != null && data) {
                    item.pinned = true;
                    item.count ++;
                    refreshSubscribeView(reference, item);
                }
            });
        }
    }

    public final void refreshSubscribeView(WeakReference<ActivitiesViewHolder> holderReference, ChatActivities item) {
        if (holderReference == null || holderReference.get() == null) {
            return;
        }
        holderReference.get().updateSubscribe(item.pinned, item.count);
    }
}
