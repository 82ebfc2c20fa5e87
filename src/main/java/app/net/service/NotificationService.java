package app.net.service;

import com.syvano.UserNotification;
import com.syvano.api.NotificationRestfulApi;

import org.json.JSONObject;

import app.callback4.Callback;
import app.core.config.ApiConstants;
import app.core.net.parser.DefaultMapper;
import app.parse.NotificationListParser;
import app.userconfig.LanguageManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

import java.util.List;

/**
 * The user's notification settings on the server: fetched as they are, and sent back whole; the
 * user's notifications of a type, a page after the one whose id is the read tag, and marking one read.
 */
public class NotificationService extends BaseRestApi<NotificationRestfulApi> {

    public NotificationService() {
        super(ApiConstants.USER_HOST);
    }

    public void fetchNotificationSetting(Callback<JSONObject> callback) {
        getApi().getNotificationSetting().enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    public void blockNotifications(JSONObject settings, Callback<JSONObject> callback) {
        getApi().blockNotification(toJsonBody(settings)).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    public void fetchNotifications(String type, String readTag, Callback<List<UserNotification>> callback) {
        getApi().loadNotifications(type, LanguageManager.getInstance().getLanguageCode(), null, nullIfEmpty(readTag))
                .enqueue(new JsonObjectCallback<>(callback, NotificationListParser.getInstance()));
    }

    public void markRead(String notificationId, String notificationType, Callback<JSONObject> callback) {
        getApi().updateNotifyReadState(notificationId, notificationType).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }
}
