/*
 * Comment calls on the default service: create, reply, delete, like, unlike, report and a
 * cursor-paged fetch. Create and reply both build a JSON body and hand it to postComment, with
 * reply adding reply_to first. postComment fills content, type and the pasted flag and posts the
 * body to the comment's feed. Empty cursor and extra values are passed through nullIfEmpty before
 * the request.
 */
package app.net.service;

import android.text.TextUtils;

import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.BooleanParser;
import e.u.ui.JsonBuilder;
import app.core.CacheKey;
import app.core.Comment;
import app.core.config.ApiConstants;
import app.parse.feed.CommentListParser;
import app.parse.feed.ConditionalCommentParser;
import app.query.BooleanQuery;
import app.query.DataQuery;
import app.query.InfoListQuery;
import com.syvano.api.CommentRestfulApi;

import org.json.JSONObject;

public class CommentApi extends BaseRestApi<CommentRestfulApi> {
    public CommentApi() {
        super(ApiConstants.DEFAULT_SERVICE);
    }

    public void createComment(final Comment comment, DataQuery<Comment> callback) {
        JSONObject json = new JSONObject();
        postComment(comment, callback, json);
    }

    public void removeComment(String feedId, String commentId, BooleanQuery callback) {
        getApi().deleteComment(feedId, commentId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    public void unlikeComment2(String feedId, String commentId, BooleanQuery callback) {
        getApi().deleteLike(feedId, commentId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    public void fetchComments(String feedId, String cursor, InfoListQuery callback) {
        cursor = nullIfEmpty(cursor);
        getApi().fetchFeedComments(feedId, cursor).enqueue(new JsonObjectCallback<>(callback, CommentListParser.getInstance()));
    }

    public void likeComment2(String feedId, String commentId, BooleanQuery callback) {
        getApi().likeComment(feedId, commentId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    public void replyComment(final Comment comment, DataQuery<Comment> callback) {
        JSONObject json = new JSONObject();
        Comment repliedComment = comment.repliedComment;
        // Without a replied comment, reply_to is still sent, as an empty string.
        String replyTo = repliedComment != null ? repliedComment.id : "";
        JsonBuilder.put(json, "reply_to", replyTo);
        postComment(comment, callback, json);
    }

    public void reportComment2(String feedId, String commentId, String reason, String extra, BooleanQuery callback) {
        extra = nullIfEmpty(extra);
        JSONObject json = new JSONObject();
        JsonBuilder.put(json, "reason", reason);
        // The reason goes in the JSON body while extra goes as a separate call argument.
        getApi().reportComment(feedId, commentId, extra, toJsonBody(json)).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /**
     * A comment with a key is sent as type "gif" with the key's name as content; otherwise it is
     * "text" with comment.content.
     */
    public final void postComment(Comment comment, DataQuery<Comment> callback, JSONObject json) {
        CacheKey key = comment.key;
        String content = key != null ? key.name : comment.content;
        JsonBuilder.put(json, "content", content);
        String type = comment.key != null ? "gif" : "text";
        JsonBuilder.put(json, "type", type);
        JsonBuilder.put(json, "pasted", comment.isPasted);
        // comment.feed must be non-null. An empty source or refresh id is sent as null, e.g. a source
        // of "" becomes null.
        String groupId = TextUtils.isEmpty(comment.feed.feedSource) ? null : comment.feed.feedSource;
        String topicId = !TextUtils.isEmpty(comment.feed.refreshId) ? comment.feed.refreshId : null;
        // The feed source is sent as the group id and the refresh id as the topic id.
        getApi().createAndReplyComment(comment.feed.feedId, topicId, groupId, toJsonBody(json)).enqueue(new JsonObjectCallback<>(callback, ConditionalCommentParser.getInstance()));
    }
}
