/*
 * Maps one notification JSON object onto a new UserNotification. Plain string and number fields
 * are copied directly; the "user_info" object goes to UserParser and the "style" array to
 * UserNotification.parseStyle. A null object returns a notification with only its default values.
 */
package app.parse;

import com.syvano.UserNotification;

import app.user.json.UserParser;

import net.parser.JsonParser;

import org.json.JSONObject;

public class NotificationParser implements JsonParser<UserNotification, JSONObject> {
    @Override
    public UserNotification parse(final JSONObject json) {
        final UserNotification notification = new UserNotification();
        if (json != null) {
            notification.id = json.optString("id");
            notification.title = json.optString("title");
            notification.type = json.optString("event_type");
            // optInt and optLong give 0 when a key is missing or not numeric, so an absent
            // read_status or create_at reads as 0.
            notification.readStatus = json.optInt("read_status");
            notification.linkUrl = json.optString("url");
            notification.imgUrl = json.optString("img_url");
            notification.feedId = json.optString("feed_id");
            notification.feedType = json.optString("feed_type");
            notification.userId = UserParser.getInstance().parse(json.optJSONObject("user_info"));
            notification.createAt = json.optLong("create_at");
            notification.style = UserNotification.parseStyle(json.optJSONArray("style"));
            notification.jumpLinkCopy = json.optString("jump_link_copy");
        }

        return notification;
    }
}
