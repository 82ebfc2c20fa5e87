/*
 * Second impression pipeline with its own thread, queue, pending list and impressions2 table,
 * logging events of type load2 and analytics events named impression2. dispatch builds an item
 * from a Feed and queues it; the worker in run takes each item and calls addPending, which skips
 * items already pending and persists the rest. When the thread is not running, dispatch persists
 * on the caller's thread. Items use ImpressionItem equality, and the pending list is shared
 * between threads and guarded by the instance lock.
 */
package e.i0.v0.impression2;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syvano.Feed;
import com.syvano.TGUser;

import app.analytics.AnalyticsLoggerRegistry;
import app.userconfig.UserSession;
import e.i0.eventlog.Event;
import e.i0.eventlog.EventManager;
import e.i0.v0.impression.ImpressionItem;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ImpressionDispatcher2 extends Thread {
  public static final ImpressionDispatcher2 instance = new ImpressionDispatcher2();

  public BlockingQueue<ImpressionItem> queue = new LinkedBlockingQueue<>();

  public volatile boolean stopped = false;

  public ImpressionRepo2 dao = new ImpressionRepo2();

  public List<ImpressionItem> pending = new LinkedList<>();

  public ImpressionDispatcher2() {

    setName("ImpressionDispatcher2");
  }

  public static ImpressionDispatcher2 getInstance() {
    return instance;
  }

  static {
    // Starts the worker once, when the class initializes; the instance field is already assigned
    // because it precedes this block.
    instance.start();
  }

  @NonNull
  public final Bundle buildBundle(ImpressionItem item) {
    Bundle bundle = new Bundle();
    bundle.putString("feed_id", item.feedId);
    bundle.putString("tag_id", item.tagId);
    bundle.putInt("pos", item.pos);
    bundle.putLong("ts_ms", System.currentTimeMillis());
    bundle.putString("position", item.position);
    bundle.putString("refresh_id", item.refreshId);
    bundle.putString("action", item.dataFrom);
    // The session user is read at persist time, and its id is dereferenced directly.
    TGUser user = UserSession.getInstance().getUser();
    bundle.putString("user_id", user.id);
    bundle.putBoolean("is_living", item.living);
    return bundle;
  }

  public final Event toLogEntry(ImpressionItem item) {
    Event entry = new Event(item.getLoadTypeAlt());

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

  public final ImpressionRepo2 getDao() {
    if (dao == null) {
      dao = new ImpressionRepo2();
    }
    return dao;
  }

  public final void dispatch(Feed feed, int pos, String position) {
    if (feed == null || TextUtils.isEmpty(feed.feedId)) {
      return;
    }

    ImpressionItem item = ImpressionItem.fromFeed(feed, pos, position);
    // A worker that is dead, stopped or interrupted would not drain the queue, so the item is
    // persisted synchronously.
    if (!isAlive() || stopped || isInterrupted()) {
      addPending(item);
      return;
    }

    queue.offer(item);
  }

  // Marks the stored impressions of a category as already reported.
  public void refreshCategory(String category) {
    // The query runs outside the lock; the swap below then replaces pending entries equal to the
    // stored rows, so addPending skips those feeds afterwards.
    List<ImpressionItem> items =
        getDao().getDao().query("category=?", new String[] { category });
    synchronized (this) {
      pending.removeAll(items);
      pending.addAll(items);
    }
  }

  public final synchronized void addPending(ImpressionItem item) {
    // Equal means same feed id and category, so a repeat impression at a new pos is not persisted
    // again.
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
    AnalyticsLoggerRegistry.getLogger().logEvent("impression2", bundle);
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
        // Interrupts while stopped is unset are swallowed and the loop blocks on take again; only
        // an exception with stopped set exits.
        if (stopped) {
          break;
        }

        continue;
      }

      addPending(item);
    } while (true);
  }
}
