// Part of the backend stand-in: the feed part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route). So far the rooms' gift counters: one running counter per
// room (its mode, duration and target score), started and finished by the room's owner; the users' feedback
// (kept with its contact; a feedback without content is refused; a failed login's goes to the block feedback route);
// the marks users set on feeds (likes, favorites, dislikes, downloads, shares, reports, deletes); the comments of each feed: a logged-in user
// comments or replies to a comment, likes and unlikes comments, and deletes own comments; a feed's comments are
// listed newest first, each with its like count and whether the viewer liked it; the feed categories with their
// tags (the same for every language; the catalog starts with the categories in CATEGORIES); each user's
// post count (GET v1/users/{userId}/feed_stat/: the user's posts that are not deleted).
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedHandler extends PartHandler {
    /** The running gift counter of each room. */
    public final Map<String, JSONObject> giftCounters = new HashMap<>();
    /** The feedback users sent, oldest first. */
    public final List<JSONObject> feedbacks = new ArrayList<>();
    /** Each feed's comments, oldest first, and the users who liked each comment. */
    public final Map<String, List<JSONObject>> comments = new HashMap<>();
    public final Map<String, Set<String>> commentLikes = new HashMap<>();
    public int lastCommentId;
    /** Each user's posts, oldest first, each with its "id"; none until a test adds them. */
    public final Map<String, List<JSONObject>> posts = new HashMap<>();
    /** The users who liked, favorited, disliked, downloaded, shared, reported or deleted each feed. */
    public final Map<String, Set<String>> feedLikes = new HashMap<>(), favorites = new HashMap<>(), dislikes = new HashMap<>(),
            downloads = new HashMap<>(), shares = new HashMap<>(), reports = new HashMap<>(), deletedFeeds = new HashMap<>();
    /** The feed categories: id, title and tags (id, title, is_hot). */
    public static final String CATEGORIES = "[{\"id\":\"1\",\"title\":\"Funny\",\"tags\":[{\"id\":\"11\",\"title\":\"pets\",\"is_hot\":true}]},"
            + "{\"id\":\"2\",\"title\":\"Music\",\"tags\":[{\"id\":\"21\",\"title\":\"singing\"}]}]";
    public final org.json.JSONArray categories;

    public FeedHandler(Backend backend) {
        super(backend);
        try {
            categories = new org.json.JSONArray(CATEGORIES);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        on("GET", "v1/category/{language}/all/", request -> new JSONObject().put("categories", categories).put("hot", categories));
        on("POST", "v1/chatroom/{room_id}/counter/start/", this::startGiftCounter);
        on("GET", "v1/users/{userId}/feed_stat/", request -> new JSONObject().put("data", new JSONObject().put("post_count",
                posts.getOrDefault(request.param("userId"), new ArrayList<>()).stream()
                        .filter(post -> !deletedFeeds.containsKey(post.optString("id"))).count())));
        on("PUT", "v1/chatroom/{room_id}/counter/finish/", this::finishGiftCounter);
        on("POST", "v1/users/feedback/", this::feedback);
        on("POST", "v1/users/block/feedback/", this::feedback);
        on("POST", "v1/feeds/{feedId}/like/", request -> markFeed(request, feedLikes, true));
        on("DELETE", "v1/feeds/{feedId}/like/", request -> markFeed(request, feedLikes, false));
        on("POST", "v1/users/mine/favorites/{feedId}/", request -> markFeed(request, favorites, true));
        on("DELETE", "v1/users/mine/favorites/{feedId}/", request -> markFeed(request, favorites, false));
        on("POST", "v1/feeds/audio/{feedId}/dislike/", request -> markFeed(request, dislikes, true));
        on("DELETE", "v1/feeds/audio/{feedId}/dislike/", request -> markFeed(request, dislikes, false));
        on("POST", "v1/feeds/{feedId}/download/", request -> markFeed(request, downloads, true));
        on("POST", "v1/feeds/{feedId}/share/", request -> markFeed(request, shares, true));
        on("POST", "v1/feeds/{feedId}/report/", request -> markFeed(request, reports, true));
        on("DELETE", "v1/feeds/{feedId}/", request -> markFeed(request, deletedFeeds, true));
        on("POST", "v2/feeds/{feedId}/comments/", this::comment);
        on("GET", "v2/feeds/{feedId}/comments/", this::comments);
        on("DELETE", "v1/feeds/{feedId}/comments/{commentId}/", this::deleteComment);
        on("POST", "v1/feeds/{feed_id}/comments/{comment_id}/like/", request -> likeComment(request, true));
        on("DELETE", "v1/feeds/{feed_id}/comments/{comment_id}/like/", request -> likeComment(request, false));
    }

    public synchronized JSONObject startGiftCounter(BackendRequest request) throws Exception {
        String roomId = request.param("room_id");
        if (giftCounters.containsKey(roomId)) {
            throw new BackendError(400, 400, "a gift counter is already running in this room");
        }
        JSONObject body = request.json();
        if (body.optInt("mode") <= 0) {
            throw new BackendError(400, 400, "mode needed");
        }
        giftCounters.put(roomId, new JSONObject().put("mode", body.optInt("mode")).put("dur", body.optLong("dur"))
                .put("score", body.optLong("score")).put("started", System.currentTimeMillis()));
        return new JSONObject().put("status", "OK");
    }

    public synchronized JSONObject finishGiftCounter(BackendRequest request) throws Exception {
        if (giftCounters.remove(request.param("room_id")) == null) {
            throw new BackendError(404, 404, "no gift counter is running in this room");
        }
        return new JSONObject().put("status", "OK");
    }

    public synchronized JSONObject feedback(BackendRequest request) throws Exception {
        JSONObject body = request.json();
        if (body.optString("content").trim().isEmpty()) {
            throw new BackendError(400, 400, "content needed");
        }
        feedbacks.add(body.put("user_id", String.valueOf(backend.user.userByToken.get(request.token()))));
        return new JSONObject().put("status", "OK");
    }

    /** A new comment, or a reply when reply_to names a comment of the feed. */
    public synchronized JSONObject comment(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        JSONObject body = request.json();
        if (body.optString("content").trim().isEmpty()) {
            throw new BackendError(400, 400, "content needed");
        }
        List<JSONObject> feedComments = comments.computeIfAbsent(request.param("feedId"), k -> new ArrayList<>());
        JSONObject user = backend.user.user(userId);
        JSONObject comment = new JSONObject().put("id", "c" + (++lastCommentId))
                .put("content", new JSONObject().put("type", body.optString("type", "text")).put("content", body.getString("content")))
                .put("user", new JSONObject().put("id", userId).put("name", user.optString("name")).put("avatar", user.optString("avatar")))
                .put("created_at", System.currentTimeMillis() / 1000);
        String replyTo = body.optString("reply_to");
        for (JSONObject other : feedComments) {
            if (other.getString("id").equals(replyTo)) {
                comment.put("reply", new JSONObject(other.toString()));
            }
        }
        feedComments.add(comment);
        return new JSONObject().put("status", "OK").put("comment", shown(comment, userId));
    }

    public synchronized JSONObject comments(BackendRequest request) throws Exception {
        String viewer = backend.user.userByToken.get(request.token());
        org.json.JSONArray list = new org.json.JSONArray();
        List<JSONObject> feedComments = comments.getOrDefault(request.param("feedId"), new ArrayList<>());
        for (int i = feedComments.size() - 1; i >= 0; i--) {
            list.put(shown(feedComments.get(i), viewer));
        }
        return new JSONObject().put("comments", list);
    }

    public JSONObject shown(JSONObject comment, String viewer) throws Exception {
        Set<String> likes = commentLikes.getOrDefault(comment.getString("id"), new HashSet<>());
        return new JSONObject(comment.toString()).put("like_count", likes.size()).put("liked", likes.contains(viewer));
    }

    public JSONObject find(String feedId, String commentId) throws BackendError {
        for (JSONObject comment : comments.getOrDefault(feedId, new ArrayList<>())) {
            if (comment.optString("id").equals(commentId)) {
                return comment;
            }
        }
        throw new BackendError(404, 404, "no comment " + commentId);
    }

    public synchronized JSONObject deleteComment(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        JSONObject comment = find(request.param("feedId"), request.param("commentId"));
        if (!comment.getJSONObject("user").getString("id").equals(userId)) {
            throw new BackendError(403, 403, "not your comment");
        }
        comments.get(request.param("feedId")).remove(comment);
        return new JSONObject().put("status", "OK");
    }

    public synchronized JSONObject likeComment(BackendRequest request, boolean like) throws Exception {
        String userId = backend.user.currentUser(request);
        String commentId = find(request.param("feed_id"), request.param("comment_id")).getString("id");
        Set<String> likes = commentLikes.computeIfAbsent(commentId, k -> new HashSet<>());
        if (like) {
            likes.add(userId);
        } else {
            likes.remove(userId);
        }
        return new JSONObject().put("status", "OK");
    }

    /** A logged-in user's mark on a feed (a like, a favorite, ...), set or taken back; 82001 asks to log in. */
    public synchronized JSONObject markFeed(BackendRequest request, Map<String, Set<String>> marks, boolean set) throws Exception {
        String userId = backend.user.userByToken.get(request.token());
        if (userId == null) {
            throw new BackendError(401, 82001, "login needed");
        }
        Set<String> users = marks.computeIfAbsent(request.param("feedId"), k -> new HashSet<>());
        if (set) {
            users.add(userId);
        } else {
            users.remove(userId);
        }
        return new JSONObject().put("status", "OK");
    }
}
