/*
 * Returns a Comment built from the response's "comment" object only when BooleanParser reports
 * true for the whole response. Null input, a null status or false all give null rather than an
 * empty Comment.
 */
package app.parse.feed;

import app.core.Comment;

import app.core.net.parser.BooleanParser;
import net.parser.JsonParser;

import org.json.JSONObject;

public class ConditionalCommentParser implements JsonParser<Comment, JSONObject> {
    public static final ConditionalCommentParser instance = new ConditionalCommentParser();

    public static ConditionalCommentParser getInstance() {
        return instance;
    }

    @Override
    public Comment parse(JSONObject json) {
        if (json != null) {
            Boolean status = BooleanParser.getInstance().parse(json);
            if (status != null && status) {
                JSONObject jsonObject = json.optJSONObject("comment");
                // If "comment" is missing, CommentParser still returns a default Comment rather
                // than null.
                return CommentParser.getInstance().parse(jsonObject);
            }
        }
        return null;
    }
}
