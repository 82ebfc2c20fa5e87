/*
 * Reads the "notifications" array of a response object into UserNotification objects. Each element
 * is delegated to the NotificationParser held by this eagerly created singleton.
 */
package app.parse;

import com.syvano.UserNotification;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationListParser implements JsonParser<List<UserNotification>, JSONObject> {
    public final static NotificationListParser instance = new NotificationListParser();
    public NotificationParser notificationParser = new NotificationParser();

    public static NotificationListParser getInstance() {
        return instance;
    }

    @Override
    public List<UserNotification> parse(final JSONObject data) {
        // Null input returns the immutable empty list. A missing array instead returns a new,
        // empty ArrayList.
        if(null == data){
            return Collections.emptyList();
        }
        List<UserNotification> notificationList = new ArrayList<>();
        final JSONArray dataList = data.optJSONArray("notifications");
        if (dataList != null) {
            int size = dataList.length();
            for (int i = 0; i < size; i++) {
                // NotificationParser accepts null, so a non-object element adds a notification
                // with default fields instead of being skipped.
                UserNotification notification = notificationParser.parse(dataList.optJSONObject(i));
                notificationList.add(notification);
            }
        }

        return notificationList;
    }
}
