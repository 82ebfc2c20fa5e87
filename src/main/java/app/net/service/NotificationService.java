package app.net.service;

import com.syvano.api.NotificationRestfulApi;

import org.json.JSONObject;

import app.callback4.Callback;
import app.core.config.ApiConstants;
import app.core.net.parser.DefaultMapper;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

/**
 * The user's notification settings on the server: fetched as they are, and sent back whole.
 */
public class NotificationService extends BaseRestApi<NotificationRestfulApi> {

    public NotificationService() {
        super(ApiConstants.USER_HOST);
    }

    public void fetchNotificationSetting(Callback<JSONObject> callback) {
        getApi().getNotificationSetting().H0(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    public void blockNotifications(JSONObject settings, Callback<JSONObject> callback) {
        getApi().blockNotification(toJsonBody(settings)).H0(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }
}
