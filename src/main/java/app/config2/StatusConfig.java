/*
 * Tracks status-feature state in a preference store: the tab flag, the last modified times of
 * images and videos, a share URL, one-shot tip and first-show flags, and a start timestamp.
 * saveNoStatusTime writes that timestamp only while none is stored. isNoStatusLongEnough measures
 * elapsed time from it. resetNoStatusTime clears it back to zero, so the next save starts a new
 * period.
 */
package app.config2;

import com.share.max.app.ShareMaxApp;

import app.config3.DynamicConfig;
import app.util2.PrefsStore;

import java.util.Calendar;
import java.util.Date;

public class StatusConfig extends PrefsStore {

    public static volatile StatusConfig instance;

    public StatusConfig() {
        super(ShareMaxApp.getInstance(), "WhatsAppConfig");
    }

    public static StatusConfig getInstance() {
        if (instance == null) {
            synchronized (StatusConfig.class) {
                if (instance == null) {
                    instance = new StatusConfig();
                }
            }
        }

        return instance;
    }

    public void markStatusShown() {
        putBoolean2("has_show_status", true);
    }

    public void setShowStatusTab(boolean val) {
        this.putBoolean2("show_status_tab", val);
    }

    public void resetNoStatusTime() {
        this.putLong2("no_status_time", 0L);
    }

    public long getLatestImageModified() {
        return this.getLong2("latest_image_modified", 0L);
    }

    public long getLatestVideoModified() {
        return this.getLong2("latest_video_modified", 0L);
    }

    // Compares the calendar day of the stored time with today's; true at three or more days apart.
    public boolean isNoStatusLongEnough() {
        long noStatusTime = this.getLong2("no_status_time", 0L);
        // Zero or a negative value means no start time is stored, so the answer is false.
        if (noStatusTime > 0L) {
            boolean longEnough = false;
            Calendar noStatusCal = Calendar.getInstance();
            noStatusCal.setTime(new Date(noStatusTime));
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(Calendar.getInstance().getTime());
            noStatusCal.add(6, 3);
            // The threshold is cut to midnight while the current time is not. For example, a start
            // at 23:00 on day 1 becomes due at 00:00 on day 4, about 49 hours later.
            noStatusCal.set(Calendar.HOUR_OF_DAY, 0);
            noStatusCal.set(Calendar.MINUTE, 0);
            noStatusCal.set(Calendar.SECOND, 0);
            noStatusCal.set(Calendar.MILLISECOND, 0);
            return !currentCal.before(noStatusCal) ? true : longEnough;
        } else {
            return false;
        }
    }

    public String getStatusShareUrl() {
        return this.getString2("status_share_url", "");
    }

    public boolean shouldShowOpenStatusTips() {
        return this.getBoolean2("show_open_status_tips", false);
    }

    public boolean hasShowStatus() {
        return this.getBoolean2("has_show_status", false);
    }

    public boolean isShowStatusTab() {
        // Both the stored flag and DynamicConfig's isOpenStatus must be true; setting the flag
        // alone does not show the tab.
        return this.getBoolean2("show_status_tab", false) && DynamicConfig.getInstance().isOpenStatus();
    }

    public boolean consumeShowStatusFirst() {
        // Returns true on the first call only: the stored default is true and that first read
        // writes false, so later calls return false.
        boolean showStatusFirst = this.getBoolean2("show_status_first", true);
        if (showStatusFirst) {
            this.putBoolean2("show_status_first", false);
        }

        return showStatusFirst;
    }

    public void saveNoStatusTime(long val) {
        long defaultVal = this.getLong2("no_status_time", 0L);
        // Writes only when no positive time is stored, so repeated saves keep the earliest value
        // until resetNoStatusTime stores zero.
        if (defaultVal <= 0L) {
            this.putLong2("no_status_time", val);
        }

    }

    public void setLatestImageModified(long val) {
        this.putLong2("latest_image_modified", val);
    }

    public void setLatestVideoModified(long val) {
        this.putLong2("latest_video_modified", val);
    }

    public void setStatusShareUrl(String val) {
        this.putString2("status_share_url", val);
    }

    public void markOpenStatusTipsShown() {
        this.putBoolean2("show_open_status_tips", true);
    }

}
