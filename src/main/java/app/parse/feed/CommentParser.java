/*
 * Builds a Comment from one JSON object: its id, either a GIF cache key or text content, the like
 * state and count, the creation time, and the creator via UserParser. Any replied-to comment is
 * parsed by calling parse again on it.
 */
package app.parse.feed;

import app.core.CacheKey;
import app.core.Comment;

import app.user.json.UserParser;

import net.parser.JsonParser;

import org.json.JSONObject;

public class CommentParser implements JsonParser<Comment, JSONObject> {
    public static final CommentParser instance = new CommentParser();

    public static CommentParser getInstance() {
        return instance;
    }

    @Override
    public Comment parse(final JSONObject json) {
        Comment comment = new Comment();
        if (json != null) {
            comment.id = json.optString("id");
            JSONObject contentJson = json.optJSONObject("content");
            // "comment_content" is used only when "content" is not an object.
            if(null == contentJson && json.has("comment_content")){
                contentJson = json.optJSONObject("comment_content");
            }
            if (contentJson != null) {
                // The type check ignores case. Example:
                // {"type":"GIF","content":"u","width":200,"height":100} sets key to a CacheKey of
                // "u", 200 and 100 and leaves content unset.
                if ("gif".equalsIgnoreCase(contentJson.optString("type"))) {
                    comment.key = new CacheKey(contentJson.optString("content")
                             , contentJson.optInt("width")
                            , contentJson.optInt("height"));
                } else {
                    comment.content = contentJson.optString("content");
                }
            }

            comment.liked = json.optBoolean("liked");
            comment.likeCount = json.optInt("like_count");
            comment.createTime = json.optLong("created_at", 0);
            comment.creator = UserParser.getInstance().parse(json.optJSONObject("user"));

            if (json.has("reply")) {
                JSONObject jsonObject = json.optJSONObject("reply");
                // An empty reply object is skipped, so repliedComment keeps its default. Each
                // nested reply adds one more level of recursion.
                if (null != jsonObject && jsonObject.length() > 0) {
                    comment.repliedComment = parse(jsonObject);
                }
            }
        }
        return comment;
    }
}
