/*
 * Stores two unread-message markers, one for follows and one for status, in the
 * not-read-message-config preference store. Each reads back as DEFAULT until a setter writes it.
 */
package app.config2;

import com.share.max.app.ShareMaxApp;

import app.util2.PrefsStore;

public class NotReadMessageConfig extends PrefsStore {
    /**
     * The holder class is initialised only on the first getInstance call, so the single instance
     * is built lazily without locking, relying on the JVM's class-initialisation guarantee.
     */
    public static class Holder {
        public static final NotReadMessageConfig instance = new NotReadMessageConfig();

        public static NotReadMessageConfig getInstance() {
            return instance;
        }
    }

    public NotReadMessageConfig() {
        super(ShareMaxApp.getInstance(), "not-read-message-config");
    }

    public static NotReadMessageConfig getInstance() {
        return Holder.getInstance();
    }

    public String getFollowNotReadMessage() {
        return getString2("KEY_FOLLOW_NOT_READ_MESSAGE", "DEFAULT");
    }

    public String getStatusNotReadMessage() {
        return getString2("KEY_STATUS_NOT_READ_MESSAGE", "DEFAULT");
    }

    public void setFollowNotReadMessage(String str) {
        putString2("KEY_FOLLOW_NOT_READ_MESSAGE", str);
    }

    public void setStatusNotReadMessage(String str) {
        putString2("KEY_STATUS_NOT_READ_MESSAGE", str);
    }
}
