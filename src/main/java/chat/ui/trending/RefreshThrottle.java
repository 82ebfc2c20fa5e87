/*
 * Lazy, synchronized singleton that keeps last-refresh times per key in a preferences store; the
 * app context must be available before first use.
 */
package chat.ui.trending;

import app.chatroom.config.DynamicChatConfig;
import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

/** Rate-limits per-key refresh actions using stored timestamps. */
public class RefreshThrottle {
    public static RefreshThrottle instance;

    public synchronized static RefreshThrottle getInstance() {
        if (instance == null) {
            instance = new RefreshThrottle();
        }
        return instance;
    }

    public PrefsStore store;

    public RefreshThrottle() {
        store = new PrefsStore(AppContextHolder.getAppContext(), "refresh_watch_config");
    }

    public boolean isRefreshDue(String key) {
        long last = store.getLong2(key, 0L);
        // A key that was never marked reads 0 and is due at once; otherwise, with a 60000 ms
        // interval and the last mark 30000 ms ago, it is not due yet.
        if (last <= 0) {
            return true;
        }
        long interval = DynamicChatConfig.getInstance().getRefreshInterval();
        return System.currentTimeMillis() - last >= interval;
    }

    public void markRefreshed(String key) {
        store.putLong2(key, System.currentTimeMillis());
    }
}
