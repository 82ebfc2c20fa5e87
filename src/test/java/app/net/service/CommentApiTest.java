/*
 * Tests comment create, reply, like, list and delete through `CommentApi`, acting as two users.
 * Requests take their token from a provider installed on the `RequestInterceptor` singleton, and
 * that provider reads the mutable `token` field. Reassigning the field therefore switches the
 * acting user between calls. `post` and `result` wait on callbacks with `waitFor`, and the
 * teardown removes the provider again.
 */
package app.net.service;

import static com.brivotec.user.ui.login.activity.SmsLoginFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvano.Feed;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core.Comment;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.query.InfoListQuery;
import backend.Backend;
import app.request.RequestInterceptor;

/** A logged-in user comments on a post, another replies and likes it; only the writer may delete it. */
@RunWith(RobolectricTestRunner.class)
public class CommentApiTest {
    /**
     * Read on each `getToken` call, so assigning "token-bob" or "token-ann" mid-test changes who
     * the next request acts as.
     */
    String token = "token-ann";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("ann", new JSONObject().put("id", "ann").put("name", "Ann"));
        Backend.get().user.users.put("bob", new JSONObject().put("id", "bob").put("name", "Bob"));
        // Maps each token to a user id, so Backend can tell who wrote or deleted a comment.
        Backend.get().user.userByToken.put("token-ann", "ann");
        Backend.get().user.userByToken.put("token-bob", "bob");
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    @After
    public void tearDown() {
        // The interceptor is a shared singleton, so clearing the provider keeps this test's token
        // out of later tests.
        RequestInterceptor.getInstance().setProvider(null);
    }

    Comment post(Comment comment, boolean reply) throws Exception {
        AtomicReference<Comment> answer = new AtomicReference<>();
        if (reply) {
            new CommentApi().replyComment(comment, (error, posted) -> answer.set(posted));
        } else {
            new CommentApi().createComment(comment, (error, posted) -> answer.set(posted));
        }
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Runs one boolean request and reports success only when the answer is true and no error came
     * back. A null answer is stored as false so the wait ends even then. For example, a refused
     * delete that returns an error plus true still yields false.
     */
    Boolean result(java.util.function.Consumer<app.query.BooleanQuery> call) throws Exception {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        AtomicReference<RequestError> failure = new AtomicReference<>();
        call.accept((error, ok) -> {
            failure.set(error);
            answer.set(ok != null ? ok : Boolean.FALSE);
        });
        waitFor(() -> answer.get() != null);
        return answer.get() && failure.get() == null;
    }

    @Test
    public void commentsAreWrittenRepliedLikedListedAndDeletedByTheirWriter() throws Exception {
        Feed feed = Feed.createWithId("f1");
        Comment comment = new Comment();
        comment.feed = feed;
        comment.content = "Lovely place";
        Comment first = post(comment, false);
        // The creator comes from the token: "token-ann" resolves to user ann, whose name is "Ann".
        assertEquals("Ann", first.creator.nickname);

        token = "token-bob";
        Comment reply = new Comment();
        reply.feed = feed;
        reply.content = "Where is it?";
        reply.repliedComment = first;
        // The reply comes back with the comment it answers filled in, including that comment's
        // text.
        assertEquals("Lovely place", post(reply, true).repliedComment.content);
        // Bob likes Ann's comment; this like is what the listing below sees as a count of 1.
        assertTrue(result(q -> new CommentApi().likeComment2("f1", first.id, q)));

        AtomicReference<List<Comment>> listed = new AtomicReference<>();
        new CommentApi().fetchComments("f1", "", new InfoListQuery() {
            @Override
            public void onComplete(RequestError error, List<Comment> comments) {
                listed.set(comments);
            }
        });
        waitFor(() -> listed.get() != null);
        List<Comment> comments = listed.get();
        // The listing puts Bob's reply first and Ann's comment second. Its like count and liked
        // flag reflect Bob's like, seen while Bob's token is still active.
        assertEquals(2, comments.size());
        assertEquals("Where is it?", comments.get(0).content);
        Comment liked = comments.get(1);
        assertEquals(1, liked.likeCount);
        assertTrue(liked.liked);

        // Bob may not delete Ann's comment; Ann may
        assertFalse(result(q -> new CommentApi().removeComment("f1", first.id, q)));
        token = "token-ann";
        assertTrue(result(q -> new CommentApi().removeComment("f1", first.id, q)));
        // After Ann's delete, Backend still keeps the list for "f1" with only Bob's reply in it.
        assertNotNull(Backend.get().feed.comments.get("f1"));
        assertEquals(1, Backend.get().feed.comments.get("f1").size());
    }
}
