/*
 * Parses a room-list JSON whose banner array holds two objects and a bare number, plus a popup
 * array. It checks each banner's picture, size and link kind, and the popup's id.
 */
package app.chat.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivotec.domain.ChatBanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerParserTest {

    @Test
    public void roomListBannersCarryTheirPictureAndWhereATapLeads() throws Exception {
        JSONObject json = new JSONObject("{\"banner\":["
                + "{\"id\":\"7\",\"topic_type\":\"activity_h5\",\"link\":\"https://h5/act\","
                + "\"banner\":{\"img\":\"https://img/7.png\",\"width\":750,\"height\":200}},"
                + "{\"id\":\"8\",\"topic_type\":\"deep_link\",\"link\":\"app://room?id=1\"},"
                + "3],"
                + "\"popup\":[{\"id\":\"9\"}]}");

        List<ChatBanner> banners = BannerParser.getInstance().parseBanners(json);

        // The bare number 3 still becomes a banner, so the list has three entries.
        assertEquals(3, banners.size());
        ChatBanner h5 = banners.get(0);
        assertEquals("https://img/7.png", h5.imageUrl);
        assertEquals(750, h5.width);
        assertEquals(200, h5.height);
        assertTrue(h5.isActivityH5());
        assertTrue(h5.isInternal());
        assertFalse(h5.isDeepLink());
        ChatBanner link = banners.get(1);
        assertTrue(link.isDeepLink());
        assertTrue(link.isExternal());
        // Banner 8 has no nested banner object, so its image URL comes out as an empty string
        // rather than null.
        assertEquals("", link.imageUrl);
        // A non-object element still gives an empty banner, which leads nowhere.
        assertFalse(banners.get(2).isActivityH5() || banners.get(2).isDeepLink());
        // Popups come from the separate "popup" array.
        assertEquals("9", BannerParser.getInstance().parsePopups(json).get(0).id);
    }
}
