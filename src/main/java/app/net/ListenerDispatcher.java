/*
 * A single shared dispatcher that receives the message service's callbacks on the socket thread.
 * It reposts each one to the main looper, which then calls every registered ConnectionListener in
 * turn. A listener is kept once, and listeners may add or remove themselves while being called.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import app.message.MessageDispatcher;
import app.message.model.ChatMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the room connection reports on to every registered listener, on the main thread.
 */
public class ListenerDispatcher extends MessageDispatcher {

    public static final ListenerDispatcher INSTANCE = new ListenerDispatcher();

    /**
     * Each loop walks a snapshot, so adding or removing a listener during a callback can't throw,
     * and a listener removed in the middle of a loop still gets that event.
     */
    public final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Every event is posted, so listeners see events in the order they arrived, after the socket
     * callback has returned.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static ListenerDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(ConnectionListener listener) {
        // Null is ignored, and a listener already present isn't added again, so it gets each event
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onMessage(String type, ChatMessage message) {
        // All listeners receive the same ChatMessage object.
        handler.post(() -> {
            for (ConnectionListener listener : listeners) {
                listener.onMessage(type, message);
            }
        });
    }

    @Override
    public void onStatusChanged(boolean connected) {
        handler.post(() -> {
            for (ConnectionListener listener : listeners) {
                listener.onStatusChanged(connected);
            }
        });
    }

    @Override
    public void onOffline() {
        handler.post(() -> {
            for (ConnectionListener listener : listeners) {
                listener.onOffline();
            }
        });
    }
}
