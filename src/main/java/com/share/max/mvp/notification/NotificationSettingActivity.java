/*
 * Lets the user switch like, share and comment notifications on or off. Each switch starts from
 * the NotificationSettings singleton, and that starting value is also copied into pendingSettings,
 * so the uploaded object carries all three keys even if only one changed. A toggle updates both
 * the singleton and pendingSettings and marks the screen changed. On destroy, if anything changed,
 * the whole object is sent through NotificationService.blockNotifications with no callback.
 */
package com.share.max.mvp.notification;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.share.max.R;
import com.share.max.base.BaseActionBarActivity;

import app.net.service.NotificationService;
import app.notification.NotificationSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知设置
 */
public class NotificationSettingActivity extends BaseActionBarActivity {

    public SwitchCompat likeSwitch;
    public SwitchCompat shareSwitch;
    public SwitchCompat commentSwitch;
    /**
     * Stays false until a listener fires; because listeners are attached after the initial
     * setChecked calls, the starting state never counts as a change.
     */
    public boolean settingsChanged = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    /**
     * Keys are "like", "share" and "comment"; each value is the switch's checked state, so true
     * means that notification is on.
     */
    public JSONObject pendingSettings = new JSONObject();

    @Override
    public void initWidgets() {
        super.initWidgets();

        likeSwitch = (SwitchCompat) findViewById(R.id.sc_notify_like);
        boolean likeNotify = NotificationSettings.getInstance().isLikeNotify();
        likeSwitch.setChecked(likeNotify);
        putSetting("like", likeNotify);

        shareSwitch = (SwitchCompat) findViewById(R.id.sc_notify_share);
        boolean shareNotify = NotificationSettings.getInstance().isShareNotify();
        shareSwitch.setChecked(shareNotify);
        putSetting("share", shareNotify);

        commentSwitch = (SwitchCompat) findViewById(R.id.sc_notify_comment);
        boolean commentNotify = NotificationSettings.getInstance().isCommentNotify();
        commentSwitch.setChecked(commentNotify);
        putSetting("comment", commentNotify);

        // Attached last so the programmatic setChecked calls above do not reach the listener.
        likeSwitch.setOnCheckedChangeListener(checkedListener);
        shareSwitch.setOnCheckedChangeListener(checkedListener);
        commentSwitch.setOnCheckedChangeListener(checkedListener);
    }

    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settingsChanged = true;
            int id = buttonView.getId();
            // A follow toggle changes only the local setting and adds nothing to pendingSettings,
            // so it is not uploaded.
            if (id == R.id.sc_notify_follow) {
                NotificationSettings.getInstance().setFollowNotify(isChecked);
            } else if (id == R.id.sc_notify_like) {
                putSetting("like", isChecked);
                NotificationSettings.getInstance().setLikeNotify(isChecked);
            } else if (id == R.id.sc_notify_share) {
                putSetting("share", isChecked);
                NotificationSettings.getInstance().setShareNotify(isChecked);
            } else if (id == R.id.sc_notify_comment) {
                putSetting("comment", isChecked);
                NotificationSettings.getInstance().setCommentNotify(isChecked);
            }
        }
    };

    /**
     * If put throws, the trace is printed and that key is missing from the upload.
     */
    public final void putSetting(String item, boolean blocked) {
        try {
            pendingSettings.put(item, blocked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void uploadSettings() {
        NotificationService service = new NotificationService();
        // The null callback means the upload result is ignored.
        service.blockNotifications(pendingSettings, null);
    }

    @Override
    public void onDestroy() {
        // Uploads only when a switch changed, and before the base teardown runs.
        if (settingsChanged) {
            uploadSettings();
        }
        super.onDestroy();
    }
}
