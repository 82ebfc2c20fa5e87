/*
 * Checks that `NotificationListParser` turns a "notifications" array into `UserNotification`
 * objects. Event type, read status, sender and link each land under the field names the list
 * reads.
 */
package app.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvano.UserNotification;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationListParserTest {

    @Test
    public void eachNotificationKeepsWhatItPointsAtUnderTheNamesTheListReads() throws Exception {
        JSONObject follow = new JSONObject().put("id", "n1").put("event_type", "follow").put("read_status", 1)
                .put("user_info", new JSONObject().put("id", "801").put("name", "Rana"));
        JSONObject comment = new JSONObject().put("id", "n2").put("event_type", "comment")
                .put("feed_id", "f9").put("feed_type", "video").put("url", "https://web.example/f9");
        List<UserNotification> list = NotificationListParser.getInstance()
                .parse(new JSONObject().put("notifications", new JSONArray().put(follow).put(comment)));

        assertEquals(2, list.size());
        assertEquals("follow", list.get(0).type);
        assertEquals(1, list.get(0).readStatus);
        // The nested "user_info" object becomes `userId`, whose `id` is "801".
        assertEquals("801", list.get(0).userId.id);
        assertEquals("comment", list.get(1).type);
        assertEquals("https://web.example/f9", list.get(1).linkUrl);
        assertTrue(list.get(1).isVideoFeed());
        assertEquals(0, list.get(1).readStatus);
    }
}
