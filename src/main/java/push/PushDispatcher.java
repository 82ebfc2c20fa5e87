/*
 * Receives push messages, drops repeated types while PushManager is in its start-up window, delays
 * delivery while the app is in the background, and routes each message to the first registered
 * PushNotifier that accepts its type. handleMessage is the entry point; it calls scheduleDispatch,
 * which posts dispatch to the main-thread handler. The seen-type set, the handler set and the
 * pending counter are shared across these calls.
 */
package push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import push.message.PushMessage;
import push.notification.PushNotifier;
import push.stats.PushStats;

import java.util.HashSet;
import java.util.Set;

/**
 * 消息分发
 */
public class PushDispatcher {
    /**
     * Evaluated once, when the class is first loaded: 0 ms if PushManager reports foreground at
     * that moment, otherwise 10 000 ms.
     */
    public static final int DELAY_UNIT = PushManager.getInstance().isForeground() ? 0 : 10 * 1000;
    public Set<String> seenTokens = new HashSet<>();
    public final Set<PushNotifier> handlers = new HashSet<>();
    public Handler handler = new Handler(Looper.getMainLooper());
    public volatile int pendingCount = 0;

    public void clearSeenTokens() {
        seenTokens.clear();
    }

    public void dispatch(final PushMessage msg) {
        if (PushManager.getInstance().isForeground())
            Log.e("psh_data", "### p id : " + msg.getPushId() + ", title - " + msg.getTitle());
        String type = msg.getType();
        if (TextUtils.isEmpty(type)) return;

        PushManager.getInstance().notifyListener(msg.getImgUrl(), null);

        PushNotifier handler = this.findHandler(type);
        handler.handle(msg);
    }

    public void scheduleDispatch(final PushMessage message) {
        PushStats.trackArrive(message.getBundle());
        if (!PushManager.getInstance().isForeground()) {
            // The delay uses the count after incrementing, so three background messages arriving
            // before any has run wait 10 s, 20 s and 30 s; each run decrements the count, never
            // below zero.
            pendingCount++;
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingCount > 0) {
                    pendingCount--;
                }
                if (null != message) {
                    dispatch(message);
                }
            }
        }, pendingCount * DELAY_UNIT);
    }

    public PushNotifier findHandler(String type) {
        // HashSet iteration order is not defined, so when several handlers accept a type, which
        // one wins is not fixed; when none accepts it, a NullPushHandler that only logs is
        // returned.
        for (PushNotifier handler : this.handlers) {
            if (null != handler && handler.isAllowed(type)) {
                return handler;
            }
        }

        return new PushDispatcher.NullPushHandler();
    }

    public synchronized void handleMessage(PushMessage message, String sdkName) {
        if (null == message) {
            return;
        }
        Bundle bundle = message.getBundle();
        bundle.putString("push_sdk", sdkName);
        try {
            // While initialized, and unless the message targets everyone, a type already seen is
            // marked discard, recorded as an arrival and not dispatched.
            if (PushManager.getInstance().isInitialized() && !message.isSingleAll()) {
                if (null != this.seenTokens) {
                    String singleList = message.getType();
                    if (this.seenTokens.contains(singleList)) {
                        bundle.putBoolean("discard", true);
                        PushStats.trackArrive(bundle);
                        return;
                    }

                    this.seenTokens.add(singleList);
                }
            }
            this.scheduleDispatch(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addHandler(PushNotifier msgHandler) {
        if (null != msgHandler) {
            this.handlers.add(msgHandler);
        }
    }

    public static class NullPushHandler implements PushNotifier {
        public NullPushHandler() {
        }

        @Override
        public boolean isAllowed(String logTag) {
            return true;
        }

        @Override
        public void start(Intent intent) {
            Log.e("", "### NullMsgHandler -> openTargetIntent : " + intent);
        }

        @Override
        public void handle(PushMessage msg) {
            Log.e("", "### NullMsgHandler -> handleMessage : " + msg);
        }
    }
}
