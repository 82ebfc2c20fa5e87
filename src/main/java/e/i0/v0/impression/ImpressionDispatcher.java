/*
 * Records feed impressions and sends each new one to an event log entry of type load, a row in the
 * impressions table and an analytics event named impression. dispatch builds an item and queues
 * it; the worker thread in run takes it and calls addPending, which drops items already pending
 * and persists the rest. If the thread is not running, dispatch calls addPending on the caller's
 * thread instead. The pending list is shared across threads and guarded by the instance lock.
 */
package e.i0.v0.impression;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syvano.Feed;
import com.syvano.TGUser;

import app.analytics.AnalyticsLoggerRegistry;
import app.userconfig.UserSession;
import e.i0.eventlog.Event;
import e.i0.eventlog.EventManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ImpressionDispatcher extends Thread{
  public static final ImpressionDispatcher instance = new ImpressionDispatcher();

  public BlockingQueue<ImpressionItem> queue = new LinkedBlockingQueue<>();

  public volatile boolean stopped = false;

  public ImpressionRepo dao = new ImpressionRepo();

  public List<ImpressionItem> pending = new LinkedList<>();

  public ImpressionDispatcher() {

    setName("ImpressionDispatcher");
  }

  public static ImpressionDispatcher getInstance() {
    return instance;
  }

  static {
    // The worker starts when the class initializes, so callers of getInstance never start it;
    // instance is already assigned because its field comes earlier in the file.
    instance.start();
  }

  @NonNull
  public final Bundle buildBundle(ImpressionItem item) {
    Bundle bundle = new Bundle();
    bundle.putString("feed_id", item.feedId);
    bundle.putString("tag_id", item.tagId);
    bundle.putInt("pos", item.pos);
    // The timestamp is taken at persist time, which for queued items is after dispatch has
    // returned.
    bundle.putLong("ts_ms", System.currentTimeMillis());
    bundle.putString("position", item.position);
    bundle.putString("refresh_id", item.refreshId);
    bundle.putString("action", item.dataFrom);
    TGUser user = UserSession.getInstance().getUser();
    bundle.putString("user_id", user.id);
    bundle.putBoolean("is_living", item.living);
    return bundle;
  }

  public final Event toLogEntry(ImpressionItem item) {
    Event entry = new Event(item.getLoadType());

    entry.putString("feed_id", item.feedId);
    entry.putString("tag_id", item.tagId);
    entry.put("pos", item.pos);
    entry.put("ts_ms", System.currentTimeMillis());
    entry.putString("position", item.position);
    entry.putString("refresh_id", item.refreshId);
    entry.putString("action", item.dataFrom);
    entry.put("is_living", item.living);
    return entry;
  }

  public final ImpressionRepo getDao() {
    if (dao == null) {
      dao = new ImpressionRepo();
    }
    return dao;
  }

  public final void dispatch(Feed feed, int pos, String position) {
    if (feed == null || TextUtils.isEmpty(feed.feedId)) {
      return;
    }

    ImpressionItem item = ImpressionItem.fromFeed(feed, pos, position);
    // A dead, stopped or interrupted worker would never drain the queue, so the item is persisted
    // here on the caller's thread.
    if (!isAlive() || stopped || isInterrupted()) {
      addPending(item);
      return;
    }

    queue.offer(item);
  }

  // Marks the stored impressions of a category as already reported.
  public void refreshCategory(String category) {
    List<ImpressionItem> items =
        getDao().getDao().query("category=?", new String[] { category });
    synchronized (this) {
      // Removing then adding replaces pending entries equal to the stored rows (same feed id and
      // category) with the stored copies, so addPending later skips those feeds.
      pending.removeAll(items);
      pending.addAll(items);
    }
  }

  public final synchronized void addPending(ImpressionItem item) {
    // Equality is on feed id and category only, so a feed seen again at another pos in the same
    // category is dropped.
    if (pending.contains(item)) {
      return;
    }

    pending.add(item);
    persist(item);
  }

  public final void persist(ImpressionItem item) {
    Event logEntry = toLogEntry(item);
    EventManager.getInstance().track(logEntry);
    getDao().save(item);

    Bundle bundle = buildBundle(item);
    AnalyticsLoggerRegistry.getLogger().logEvent("impression", bundle);
  }

  @Override public final void run() {
    android.os.Process.setThreadPriority(5);
    do {
      ImpressionItem item;
      try {
        item = queue.take();
        if (item == null) {
          continue;
        }
      } catch (Throwable e) {
        // Only an exception while stopped is set ends the loop; an interrupt without it is
        // swallowed and the thread waits on take again.
        if (stopped) {
          break;
        }

        continue;
      }

      addPending(item);
    } while (true);
  }
}
