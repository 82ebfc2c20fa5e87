/*
 * Records in "tg_up_config" when the UA upload and the contact upload last ran, as epoch
 * milliseconds, with -1 meaning never. shouldUploadContacts compares the contact time against a
 * day interval taken from DynamicConfig.
 */
package app.userconfig;

import android.text.TextUtils;

import app.config3.DynamicConfig;
import app.util2.PrefsStore;

public class UploadTimeConfig extends PrefsStore {

    public static final UploadTimeConfig instance = new UploadTimeConfig();

    public UploadTimeConfig() {
        super("tg_up_config");
    }

    public static UploadTimeConfig getInstance() {
        return instance;
    }

    public long getLastUATime() {
        return getLong("lastUATime", -1);
    }

    public long getLastUploadContactTime() {
        return getLong("lastUploadContactTime", -1);
    }

    public void saveLastUATime() {
        putLong("lastUATime", System.currentTimeMillis());

    }

    public void saveLastUploadContactTime() {
        putLong("lastUploadContactTime", System.currentTimeMillis());
    }

    /**
     * 联系人上传是否达到间隔时限
     */
    public boolean shouldUploadContacts() {
        String timeInterval = DynamicConfig.getInstance().getUploadFriendTime();
        long lastUploadTime = getLastUploadContactTime();

        // A first upload is always due, before the interval is even looked at.
        if (-1 == lastUploadTime) {
            return true;
        }

        // A missing or non-numeric interval blocks every repeat upload.
        if (TextUtils.isEmpty(timeInterval) || !TextUtils.isDigitsOnly(timeInterval)) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        // The interval is in days. For example, "3" adds 3*24*3600*1000 = 259200000 ms to the last
        // upload time, and an upload is due once now passes that.
        long limitTime = lastUploadTime + Integer.parseInt(timeInterval) * 24 * 3600 * 1000L;
        return limitTime < currentTime;
    }
}
