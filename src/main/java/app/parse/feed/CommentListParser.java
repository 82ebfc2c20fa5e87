/*
 * Pulls the "comments" array out of a response object and turns each element into a Comment
 * through the CommentParser singleton. Null input, a missing array and an empty array all return
 * the immutable empty list, so callers cannot add to that result.
 */
package app.parse.feed;

import app.core.Comment;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListParser implements JsonParser<List<Comment>, JSONObject> {
    public static final CommentListParser instance = new CommentListParser();

    public static CommentListParser getInstance() {
        return instance;
    }

    public final List<Comment> parseComments(JSONArray jsonArray) {
        List<Comment> commentList = new ArrayList<Comment>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                // CommentParser accepts null, so a non-object element adds a default Comment
                // instead of being dropped.
                Comment comment = CommentParser.getInstance().parse(json);

                commentList.add(comment);
            }
        }
        return commentList;
    }

    @Override
    public List<Comment> parse(JSONObject data) {
        if (data != null) {
            JSONArray jsonArray = data.optJSONArray("comments");

            if (jsonArray == null || jsonArray.length() == 0) {
                return Collections.emptyList();
            } else {
                return parseComments(jsonArray);
            }
        }

        return Collections.emptyList();
    }
}
