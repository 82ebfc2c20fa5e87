/*
 * Keeps the user's per-kind notification switches in the preference store named
 * notification_settings, reached through one shared instance made on first use. Each getter
 * defaults to true, so a kind counts as wanted until its setter has stored false.
 */
package app.notification;

import app.util2.PrefsStore;

/**
 * Which notifications the user wants (likes, shares, comments, follows), kept on the device; each
 * is on until switched off.
 */
public class NotificationSettings extends PrefsStore {

    public static NotificationSettings instance;

    public NotificationSettings() {
        super("notification_settings");
    }

    /**
     * Synchronized so that two threads arriving first at the same time can't each make an
     * instance; every later call returns the same one.
     */
    public static synchronized NotificationSettings getInstance() {
        if (instance == null) {
            instance = new NotificationSettings();
        }
        return instance;
    }

    public boolean isLikeNotify() {
        // The default true applies while the key was never written, as on a fresh install.
        return getBoolean2("like", true);
    }

    public void setLikeNotify(boolean notify) {
        putBoolean2("like", notify);
    }

    public boolean isShareNotify() {
        return getBoolean2("share", true);
    }

    public void setShareNotify(boolean notify) {
        putBoolean2("share", notify);
    }

    public boolean isCommentNotify() {
        return getBoolean2("comment", true);
    }

    public void setCommentNotify(boolean notify) {
        putBoolean2("comment", notify);
    }

    public void setFollowNotify(boolean notify) {
        putBoolean2("follow", notify);
    }
}
