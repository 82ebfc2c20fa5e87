/*
 * Logs push_click, push_show and push_arrive events through EventTracker. Each event Bundle
 * carries a timestamp under a per-event key (click_at, show_at, arrive_at), fields copied from the
 * PushItem, the user and device ids from PushManager, the current notification-permission state
 * and the display source. Arrive events are built from the raw Bundle half a second later on the
 * main thread.
 */
package push.stats;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brivotec.push.domain.PushItem;

import e.u.ui.event.EventTracker;
import app.core.ui.context.AppContextHolder;
import push.PushManager;
import e.u.q0.notify.NotificationHelper;

public class PushStats {

  /**
   * Bound to the main looper, so delayed arrive tracking runs on the UI thread whatever thread
   * calls it.
   */
  public static Handler mainHandler = new Handler(Looper.getMainLooper());

  public static Bundle buildBundle(PushItem item, String eventKey, String cause) {
    return buildEventBundle(item, eventKey, cause);
  }

  public static Bundle buildEventBundle(PushItem item, String eventKey, String cause) {
    Bundle bundle = new Bundle();
    bundle.putLong(eventKey, System.currentTimeMillis());
    bundle.putString("push_id", item.d);
    bundle.putString("feed_id", item.j);
    bundle.putString("feed_type", item.k);
    bundle.putString("push_type", item.f);
    bundle.putString("push_sdk", item.o);
    bundle.putString("lang", item.g);
    bundle.putString("user_id", PushManager.getInstance().getUserId());
    bundle.putString("advertising_id", PushManager.getInstance().getDeviceToken());
    // Evaluated when the event is built, so it reflects the setting at that moment.
    bundle.putBoolean("push_enable",
        NotificationHelper.areNotificationsEnabled2(AppContextHolder.getContext()));
    bundle.putBoolean("discard", item.n);
    bundle.putString("activity_id", item.p);
    bundle.putString("group_chat_id", item.q);
    bundle.putString("chatroom_id", item.w);
    bundle.putString("trigger", item.x);
    // cause becomes display_method; the single-argument track methods pass "push".
    bundle.putString("display_method", cause);
    return bundle;
  }

  public static void trackClick(PushItem pushItem) {
    trackClickWithSource(pushItem, "push");
  }

  public static void trackClickWithSource(PushItem pushItem, String displaySource) {
    if (pushItem != null) {
      Bundle bundle = buildEventBundle(pushItem, "click_at", displaySource);
      EventTracker.getInstance().logEvent("push_click", bundle);
    }
  }

  public static void trackArrive(Bundle data) {
    trackArriveDelayed(data, "push");
  }

  public static void trackArriveDelayed(Bundle data, String displaySource) {
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The null check runs inside the runnable, so a null bundle still schedules a task that
        // does nothing.
        if (data == null) {
          return;
        }
        // A null result from PushItem.a is skipped without logging.
        PushItem item = PushItem.a(data, false);
        if (item != null) {
          EventTracker.getInstance().logEvent("push_arrive", buildBundle(item, "arrive_at", displaySource));
        }
      }
    }, 500L);
  }

  public static void trackShow(PushItem pushItem) {
    trackShowWithSource(pushItem, "push");
  }

  public static void trackShowWithSource(PushItem pushItem, String displaySource) {
    if (pushItem != null) {
      Bundle bundle = buildEventBundle(pushItem, "show_at", displaySource);
      EventTracker.getInstance().logEvent("push_show", bundle);
    }
  }

}
