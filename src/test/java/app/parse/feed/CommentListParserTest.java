/*
 * Checks that `CommentListParser` reads text and GIF comments with their replied-to comments and
 * authors. It also checks that the GIF row holder shows the URL the parser kept. A second test
 * covers an empty "comments" array and a missing one.
 */
package app.parse.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.comment.holder.gif.CommentGifHolder;
import app.core.Comment;

@RunWith(RobolectricTestRunner.class)
public class CommentListParserTest {

    @Test
    public void commentsAreReadWithTheirRepliesAndGifs() throws Exception {
        // The first comment's text sits under "content.content". Its replied comment's text sits
        // under "comment_content.content", and each author's "name" becomes `creator.nickname`.
        List<Comment> comments = CommentListParser.getInstance().parse(new JSONObject("{\"comments\":["
                + "{\"id\":\"c1\",\"content\":{\"type\":\"text\",\"content\":\"nice!\"},\"like_count\":3,\"liked\":true,"
                + "\"user\":{\"id\":\"u1\",\"name\":\"Ann\"},"
                + "\"reply\":{\"id\":\"c0\",\"comment_content\":{\"content\":\"first\"},\"user\":{\"id\":\"u2\",\"name\":\"Bob\"}}},"
                + "{\"id\":\"c2\",\"content\":{\"type\":\"GIF\",\"content\":\"http://cdn/cat.gif\",\"width\":120,\"height\":90},"
                + "\"user\":{\"id\":\"u3\",\"name\":\"Cy\"},\"reply\":{}}]}"));

        assertEquals(2, comments.size());
        Comment text = comments.get(0);
        assertEquals("nice!", text.content);
        assertEquals(3, text.likeCount);
        assertEquals("Ann", text.creator.nickname);
        assertEquals("first", text.repliedComment.content);
        assertEquals("Bob", text.repliedComment.creator.nickname);

        Comment gif = comments.get(1);
        // For a GIF comment, the parser keeps the "width" of 120 in `key.page`.
        assertEquals(120, gif.key.page);
        // An empty "reply" object yields no replied comment at all, rather than an empty one.
        assertNull(gif.repliedComment);
        // the gif row loads the gif from the url the parser keeps in the key
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflates the real GIF row layout so `bindViews` can find `gifView`.
        View row = View.inflate(activity, com.share.max.R.layout.comments_my_gif_item, null);
        CommentGifHolder holder = new CommentGifHolder();
        holder.bindViews(row);
        holder.bind(gif);
        // `bind` puts the GIF's URL on the view's tag, matching the "content" of the GIF entry.
        assertEquals("http://cdn/cat.gif", holder.gifView.getTag());
    }

    @Test
    public void noCommentsGiveAnEmptyList() throws Exception {
        assertEquals(0, CommentListParser.getInstance().parse(new JSONObject("{\"comments\":[]}")).size());
        // An object without a "comments" key parses to an empty list, just like an empty array.
        assertEquals(0, CommentListParser.getInstance().parse(new JSONObject("{}")).size());
    }
}
