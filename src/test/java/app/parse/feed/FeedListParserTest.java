/*
 * Checks that `FeedListParser` reads a page of posts with author, media, counts, flags and
 * category tags. Values from the page envelope are copied onto every post. It also checks that
 * `FeedParser` gives a check-in card without an "id" a non-empty feed id.
 */
package app.parse.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvano.Feed;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.core.ui.context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class FeedListParserTest {

    @Before
    public void setUp() {
        // Sets the application context before each parse.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPageOfPostsIsReadWithTheirAuthorCategoryAndCounts() throws Exception {
        // The envelope holds "refresh_id" and "trending"; the first post is fully filled and the
        // second has only id, type and user.
        JSONObject page = new JSONObject("{\"refresh_id\":\"r9\",\"trending\":true,\"feeds\":["
                + "{\"id\":\"f1\",\"type\":\"video\",\"title\":\"Sunset\",\"url\":\"http://cdn/f1.mp4\",\"like_count\":7,"
                + "\"comment_count\":2,\"liked\":true,\"commentable\":true,\"disliked\":true,"
                + "\"cover_image\":{\"thumbnail\":\"http://cdn/f1.jpg\"},"
                + "\"user\":{\"id\":\"u1\",\"name\":\"Ann\"},"
                + "\"category\":{\"title\":\"Travel\",\"key\":\"travel\",\"tags\":[{\"id\":\"t1\",\"title\":\"beach\"}]}},"
                + "{\"id\":\"f2\",\"type\":\"image\",\"user\":{\"id\":\"u2\",\"name\":\"Bob\"}}]}");

        List<Feed> feeds = FeedListParser.getInstance().parse(page);

        assertEquals(2, feeds.size());
        Feed video = feeds.get(0);
        assertTrue(video.isVideo());
        assertEquals("Sunset", video.title);
        assertEquals("http://cdn/f1.mp4", video.fileUrl);
        assertEquals(7, video.likeCount);
        // The JSON "disliked":true is what makes `isPinned` true here.
        assertTrue(video.liked && video.commentable && video.isPinned);
        // The thumbnail comes from the nested "cover_image.thumbnail".
        assertEquals("http://cdn/f1.jpg", video.getThumbnail());
        assertEquals("Ann", video.author.nickname);
        // Category tags come from "category.tags", with each "title" read as the tag's `name`.
        assertEquals("beach", video.category.getTag(0).name);
        // the envelope's refresh id and trending flag go on every post, with its place in the page
        assertEquals("r9", feeds.get(1).refreshId);
        assertTrue(feeds.get(1).isTrending);
        // `groupIndex` is the post's zero-based place in the "feeds" array, so the second post has
        // 1.
        assertEquals(1, feeds.get(1).groupIndex);
        assertEquals("Bob", feeds.get(1).author.nickname);
        // The second post omits "commentable", so it parses as false.
        assertFalse(feeds.get(1).commentable);
    }

    @Test
    public void aCheckinCardWithoutAnIdGetsOne() throws Exception {
        Feed card = FeedParser.getInstance().parse(new JSONObject("{\"type\":\"checkin_card_v1\"}"));
        assertTrue(card.isCheckinCard());
        // The card JSON has only a type, so the non-empty id is produced during parsing.
        assertFalse(card.feedId.isEmpty());
    }
}
