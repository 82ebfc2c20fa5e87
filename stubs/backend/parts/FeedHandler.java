// Part of the backend stand-in: the feed part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route). The users' feedback
// (kept with its contact; a feedback without content is refused; a failed login's goes to the block feedback route);
// the marks users set on feeds (likes, favorites, dislikes, downloads, shares, reports, deletes); the comments of each feed: a logged-in user
// comments or replies to a comment, likes and unlikes comments, and deletes own comments; a feed's comments are
// listed newest first, each with its like count and whether the viewer liked it; the feed categories with their
// tags (the same for every language; the catalog starts with the categories in CATEGORIES); each user's
// post count (GET v1/users/{userId}/feed_stat/: the user's posts that are not deleted). Posts: a logged-in
// user publishes one (POST v2/feeds/: its uploaded file, title, type, category, tag, stickers or border); the
// lists show the posts that are not deleted, newest first, each with its author, category and tag, counts
// and the viewer's marks: trending (every post), nearby (posts that share their location), a category or
// tag (v3/feeds/{language}/{category}/[{sort}/]{action}/), the timeline (posts of the users one follows),
// a user's posts and the related posts of a post's category; "next" pages after a post (the newer
// ones), "prev" before it. A post alone (v1/feeds/{feedId}/), its likers, the users one might follow (not
// yet followed), tag search and new tags (v1/tags/, in the category of the user's tags).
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
    /** The last post id given; posts are numbered in the order published. */
    public int lastPostId;
    public static final int PAGE = 20;

    public FeedHandler(Backend backend) {
        super(backend);
        try {
            categories = new org.json.JSONArray(CATEGORIES);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        on("GET", "v1/category/{language}/all/", request -> new JSONObject().put("categories", categories).put("hot", categories));
        on("GET", "v1/users/{userId}/feed_stat/", request -> new JSONObject().put("data", new JSONObject().put("post_count",
                posts.getOrDefault(request.param("userId"), new ArrayList<>()).stream()
                        .filter(post -> !deletedFeeds.containsKey(post.optString("id"))).count())));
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
        on("POST", "v2/feeds/", this::publish);
        on("GET", "v3/feeds/timeline/{action}/", request -> {
            java.util.Set<String> followed = backend.im.followsOf(backend.user.currentUser(request));
            return feeds(request, post -> followed.contains(post.optString("user_id")));
        });
        on("GET", "v3/feeds/{language}/{category}/{action}/", request -> feeds(request, post -> inList(post, request.param("category"))));
        on("GET", "v3/feeds/{language}/{category}/{sort}/{action}/", request -> feeds(request, post -> inList(post, request.param("category"))));
        on("GET", "v1/users/{authorId}/feeds/", request -> {
            String author = request.param("authorId");
            String id = "mine".equals(author) ? backend.user.currentUser(request) : author;
            return feeds(request, post -> id.equals(post.optString("user_id")));
        });
        on("GET", "v1/feeds/{language}/{feedId}/rec/prev/", request -> {
            JSONObject of = post(request.param("feedId"));
            return feeds(request, post -> post != of && post.optString("category_id").equals(of.optString("category_id")));
        });
        on("GET", "v1/feeds/{feedId}/", request -> shownPost(post(request.param("feedId")), backend.user.userByToken.get(request.token())));
        on("GET", "v1/feeds/{feedId}/like_list/", request -> users(new ArrayList<>(feedLikes.getOrDefault(request.param("feedId"), new HashSet<>())), request));
        on("GET", "v1/users/follow/rec/", request -> {
            String me = backend.user.currentUser(request);
            List<String> ids = new ArrayList<>();
            for (String id : backend.user.users.keySet()) {
                if (!id.equals(me) && !backend.im.followsOf(me).contains(id) && ids.size() < Integer.parseInt(request.query.getOrDefault("count", "20"))) {
                    ids.add(id);
                }
            }
            return users(ids, request);
        });
        on("GET", "v1/category/{language}/tags/", this::searchTags);
        on("POST", "v1/tags/", this::createTag);
    }

    /** A new post of the token's user, numbered after the last; its file is an upload's id. */
    public synchronized JSONObject publish(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        JSONObject body = request.json();
        String fileId = body.optString("file_id");
        String url = "";
        for (String name : backend.shell.files.keySet()) {
            if (!fileId.isEmpty() && (name.equals(fileId) || name.startsWith(fileId + "."))) {
                url = System.getProperty(Backend.URL_PROPERTY) + "files/" + name;
            }
        }
        if (!"text".equals(body.optString("type")) && url.isEmpty()) {
            throw new BackendError(400, 400, "no uploaded file " + fileId);
        }
        JSONObject post = new JSONObject(body.toString()).put("id", String.valueOf(++lastPostId)).put("user_id", userId)
                .put("url", url).put("seq_id", lastPostId).put("publish_time", System.currentTimeMillis() / 1000);
        if (!url.isEmpty()) {
            post.put("cover_image", new JSONObject().put("url", url).put("thumbnail", url));
        }
        posts.computeIfAbsent(userId, k -> new ArrayList<>()).add(post);
        return new JSONObject().put("status", "OK").put("data", shownPost(post, userId));
    }

    /** Whether a post shows in a list: trending shows every post, nearby those sharing their location, else its category's or tag's. */
    public boolean inList(JSONObject post, String list) {
        return "trending".equals(list) || ("nearby".equals(list) ? post.optBoolean("share_location")
                : list.equals(post.optString("category_id")) || list.equals(post.optString("tag_id")));
    }

    /** The post with this id, or a 404. */
    public JSONObject post(String id) throws BackendError {
        for (List<JSONObject> list : posts.values()) {
            for (JSONObject post : list) {
                if (post.optString("id").equals(id) && !deletedFeeds.containsKey(id)) {
                    return post;
                }
            }
        }
        throw new BackendError(404, 404, "no feed " + id);
    }

    /**
     * A page of the posts that the filter keeps, newest first: with "next" the newest ones, or those newer
     * than the post that read_tag names; with "prev" those older than it.
     */
    public synchronized JSONObject feeds(BackendRequest request, java.util.function.Predicate<JSONObject> filter) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (List<JSONObject> list : posts.values()) {
            for (JSONObject post : list) {
                if (!deletedFeeds.containsKey(post.optString("id")) && filter.test(post)) {
                    all.add(post);
                }
            }
        }
        all.sort((a, b) -> Long.compare(b.optLong("seq_id"), a.optLong("seq_id")));
        String readTag = request.query.getOrDefault("read_tag", "");
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            at = all.get(i).optString("id").equals(readTag) ? i : at;
        }
        boolean older = "prev".equals(request.param("action")) || request.path.endsWith("rec/prev");
        List<JSONObject> page = at < 0 ? (older && !readTag.isEmpty() ? new ArrayList<>() : all)
                : older ? all.subList(at + 1, all.size()) : all.subList(0, at);
        String viewer = backend.user.userByToken.get(request.token());
        org.json.JSONArray feeds = new org.json.JSONArray();
        for (JSONObject post : page.subList(0, Math.min(PAGE, page.size()))) {
            feeds.put(shownPost(post, viewer));
        }
        return new JSONObject().put("feeds", feeds).put("refresh_id", String.valueOf(lastPostId));
    }

    /** A post as the lists show it to the viewer: its author, category and tag, its counts and the viewer's marks. */
    public JSONObject shownPost(JSONObject post, String viewer) throws Exception {
        String id = post.getString("id");
        JSONObject author = backend.user.users.getOrDefault(post.optString("user_id"), new JSONObject());
        JSONObject category = new JSONObject();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject cate = categories.getJSONObject(i);
            org.json.JSONArray tags = cate.optJSONArray("tags");
            for (int t = 0; tags != null && t < tags.length(); t++) {
                boolean tagged = tags.getJSONObject(t).optString("id").equals(post.optString("tag_id"));
                if (tagged || (category.length() == 0 && cate.optString("id").equals(post.optString("category_id")))) {
                    category = new JSONObject().put("id", cate.optString("id")).put("title", cate.optString("title"))
                            .put("tags", tagged ? new org.json.JSONArray().put(tags.getJSONObject(t)) : new org.json.JSONArray());
                }
            }
        }
        return new JSONObject(post.toString())
                .put("user", new JSONObject().put("id", author.optString("id")).put("name", author.optString("name"))
                        .put("avatar", author.optString("avatar")).put("followed", viewer != null && backend.im.followsOf(viewer).contains(author.optString("id"))))
                .put("category", category)
                .put("like_count", feedLikes.getOrDefault(id, new HashSet<>()).size())
                .put("liked", viewer != null && feedLikes.getOrDefault(id, new HashSet<>()).contains(viewer))
                .put("favorited", viewer != null && favorites.getOrDefault(id, new HashSet<>()).contains(viewer))
                .put("share_count", shares.getOrDefault(id, new HashSet<>()).size())
                .put("comment_count", comments.getOrDefault(id, new ArrayList<>()).size());
    }

    /** Users as the user lists read them ({"status", "data": [{user_id, name, avatar, is_followed}]}). */
    public JSONObject users(List<String> ids, BackendRequest request) throws Exception {
        String viewer = backend.user.userByToken.get(request.token());
        org.json.JSONArray data = new org.json.JSONArray();
        for (String id : ids) {
            JSONObject user = backend.user.user(id);
            data.put(new JSONObject().put("user_id", id).put("name", user.optString("name")).put("avatar", user.optString("avatar"))
                    .put("is_followed", viewer != null && backend.im.followsOf(viewer).contains(id)));
        }
        return new JSONObject().put("status", "OK").put("data", data);
    }

    /** Each tag whose title holds the keyword (case aside), as its category with that one tag. */
    public synchronized JSONObject searchTags(BackendRequest request) throws Exception {
        String keyword = request.query.getOrDefault("tag", "").toLowerCase();
        org.json.JSONArray found = new org.json.JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject cate = categories.getJSONObject(i);
            org.json.JSONArray tags = cate.getJSONArray("tags");
            for (int t = 0; t < tags.length(); t++) {
                if (tags.getJSONObject(t).optString("title").toLowerCase().contains(keyword)) {
                    found.put(new JSONObject(cate.toString()).put("tags", new org.json.JSONArray().put(tags.getJSONObject(t))));
                }
            }
        }
        return new JSONObject().put("categories", found);
    }

    /** A new tag with the title sent, added to the last category of the catalog (the users' own tags). */
    public synchronized JSONObject createTag(BackendRequest request) throws Exception {
        backend.user.currentUser(request);
        String title = request.json().optString("title").trim();
        if (title.isEmpty()) {
            throw new BackendError(400, 400, "title needed");
        }
        JSONObject category = categories.getJSONObject(categories.length() - 1);
        String tagId = category.optString("id") + (category.getJSONArray("tags").length() + 1);
        category.getJSONArray("tags").put(new JSONObject().put("id", tagId).put("title", title));
        return new JSONObject().put("status", "OK").put("cate_id", category.optString("id")).put("tag_id", tagId);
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
        Set<String> users = marks.computeIfAbsent(request.param("feedId"), k -> new java.util.LinkedHashSet<>());
        if (set) {
            users.add(userId);
        } else {
            users.remove(userId);
        }
        return new JSONObject().put("status", "OK");
    }
}
