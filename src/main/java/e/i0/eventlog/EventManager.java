/*
 * Coordinates event upload as a lazily created singleton. init must run first: it keeps the
 * application context, creates the EventUploader once and schedules a flush of locally stored
 * events after a random delay. track hands each event to the main thread for upload. When sending
 * cannot happen yet, EventUploader writes the events to LogManager, and flushStored later reads
 * them back and uploads them in batches of 10 or 3. On success, the shared callback deletes the
 * sent events from local storage.
 */
package e.i0.eventlog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.i0.v0.logs.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class EventManager {
    public static volatile EventManager instance;
    public static final List<Event> pendingEvents = new ArrayList<>();
    public static final Random random = new Random();
    public static int randomDelay() {
        // Gives 0 to 119999 ms, spreading the startup flush over about two minutes.
        return random.nextInt(120000);
    }
    public static Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public EventCallback callback = new EventCallback() {
        @Override
        public void onBatch(List<Event> events) {
            saveEvents(events);
        }
    };
    public EventUploader uploader;
    public String tag = "";

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    /**
     * 更新日志上传接口设置
     */
    public EventManager init(Context context, String url) {
        // Later calls keep the first context and URL; their url argument is ignored.
        if (uploader != null) return this;
        this.context = context.getApplicationContext();
        uploader = new EventUploader(this.context, url);
        //刷新本地事件日志
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flushStored();
            }
        }, randomDelay() + 10);
        return this;
    }

    public final void uploadEvents(List<Event> events, EventCallback callback) {
        if (CollectionUtils.isEmpty(events)) {
            return;
        }
        boolean wifi = DisplayUtils.shouldUseLargeBatch(context);
        // Uses smaller batches when DisplayUtils.shouldUseLargeBatch is false: 25 events become
        // 10, 10 and 5, or eight batches of 3 and one of 1.
        List<EventBatch> batches = EventBatch.split(events, wifi ? 10 : 3);
        for (int i = 0; i < batches.size(); i++) {
            uploadChunk(i, batches.get(i).events, callback);
        }
    }

    public final List<Event> drainPending() {
        List<Event> events = new ArrayList<>(pendingEvents);
        pendingEvents.clear();
        return events;
    }

    public final List<Event> addPending(Event event) {
        if (event == null) {
            return null;
        }
        if (!pendingEvents.contains(event)) pendingEvents.add(event);
        // Returns a copy of everything pending, this event included, and empties the list, so each
        // pending event is handed out once.
        return drainPending();
    }

    public void saveEvents(List<Event> events) {
        LogManager.deleteAllAsync(events);
    }

    public Context getAppContext() {
        return context;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isUploaderReady() {
        return uploader != null && uploader.isReady();
    }

    public void track(Event event) {
        trackDelayed(event, 0);
    }

    public void trackDelayed(Event event, int delay) {
        final List<Event> pending = addPending(event);
        if (pending == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadChunk(0, pending, EventManager.this.callback);
            }
        }, delay);
    }

    public final void flushStored() {
        LogManager.query(new LogManager.LogCallback() {
            @Override
            public void onResult(List<Event> events) {
                // Stored events are uploaded only when the network is up; otherwise they stay
                // stored for the next flush.
                if(CollectionUtils.isNotEmpty(events) && DisplayUtils.isNetworkAvailable(context)){
                    uploadEvents(events, EventManager.this.callback);
                }
            }
        });
        // Removes stored rows whose session id or serial number is empty.
        LogManager.delete("session_id=? or serial_num=?", new String[]{"", ""});
    }

    public EventManager setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void uploadChunk(int chunk, List<Event> events, EventCallback callback) {
        if (CollectionUtils.isEmpty(events)) {
            return;
        }
        if (uploader != null) {
            uploader.send(events, callback);
        }
    }
}
