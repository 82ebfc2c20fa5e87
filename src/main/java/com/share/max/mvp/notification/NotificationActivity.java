/*
 * Hosts the notification center: initWidgets wires the settings button, installs a
 * NotificationFragment, records whether the launch intent carried a push item, and asynchronously
 * fetches server notification settings into the shared NotificationSettings singleton. A later
 * intent reloads the fragment's list and checks again for a push item. If the screen was opened
 * from a push and ActivityUtils reports it as the last activity, destroying it starts
 * MainActivity.
 */
package com.share.max.mvp.notification;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivotec.push.domain.PushItem;
import com.share.max.R;
import com.share.max.base.BaseActionBarActivity;
import com.share.max.mvp.main.MainActivity;

import app.error2.RequestError;
import e.u.ui.ActivityUtils;
import app.net.service.NotificationService;
import app.query.DataQuery;
import app.notification.NotificationSettings;

import org.json.JSONObject;

/**
 * 通知中心
 */
public class NotificationActivity extends BaseActionBarActivity {
    public NotificationFragment fragment;
    /**
     * Only ever set to true, never reset, so one push intent at any point makes onDestroy consider
     * opening MainActivity.
     */
    public boolean fromPush;

    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the presence of the "key_push_item" extra matters; the item's contents are not read.
     */
    public final void checkPushIntent(Intent intent) {
        if (intent == null) return;
        PushItem item = intent.getParcelableExtra("key_push_item");
        if (item != null) {
            fromPush = true;
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationSettingActivity.start(NotificationActivity.this);
            }
        });

        fragment = new NotificationFragment();
        replaceFragment(R.id.notification_container, fragment);

        checkPushIntent(getIntent());

        new NotificationService().fetchNotificationSetting(settingsCallback);
    }

    /**
     * Missing keys default to true, so a settings object without "like" enables like
     * notifications. The error is ignored, and a null result or a missing "notification_settings"
     * object leaves the singleton unchanged.
     */
    public DataQuery<JSONObject> settingsCallback = new DataQuery<JSONObject>() {
        @Override
        public void onComplete(RequestError error, JSONObject result) {
            if (result != null) {
                JSONObject settings = result.optJSONObject("notification_settings");
                if (settings != null) {
                    NotificationSettings.getInstance().setLikeNotify(settings.optBoolean("like", true));
                    NotificationSettings.getInstance().setShareNotify(settings.optBoolean("share", true));
                    NotificationSettings.getInstance().setCommentNotify(settings.optBoolean("comment", true));
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fromPush && ActivityUtils.isLastActivity()) {
            MainActivity.start(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fragment is only created in initWidgets, hence the null guard; refreshNotifications
        // clears the list and reloads the first page.
        if (fragment != null) {
            fragment.refreshNotifications();
        }
        checkPushIntent(intent);
    }
}
