/*
 * Mutable comment model holding the author, text, creation time, the comment it replies to, like
 * state, type fields, the owning Feed and an optional CacheKey. The id string alone decides equals
 * and hashCode.
 */
package app.core;

import com.syvano.Feed;
import com.syvano.TGUser;

public class Comment {

    public String id = "";
    public TGUser creator;
    public String content = "";
    public long createTime = 0L;
    public Comment repliedComment; // 回复评论
    public int likeCount = 0;
    public boolean liked = false;
    public int type;
    public int postType = 0;
    public boolean isPasted = false;
    public Feed feed;

    public CacheKey key = null;

    /**
     * create() sets type to -1, while plain construction leaves it at 0.
     */
    public static Comment create() {
        Comment comment = new Comment();
        comment.type = -1;
        return comment;
    }

    /**
     * Copies references, not deep copies, of creator, repliedComment and feed. Leaves likeCount,
     * liked and key unchanged, and returns this for chaining.
     */
    public Comment copyFrom(Comment origin) {
        this.id = origin.id;
        this.creator = origin.creator;
        this.createTime = origin.createTime;
        this.content = origin.content;
        this.repliedComment = origin.repliedComment;
        this.type = origin.type;
        this.postType = origin.postType;
        this.isPasted = origin.isPasted;
        this.feed = origin.feed;

        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || Comment.class != obj.getClass()) return false;

        Comment other = ((Comment) obj);
        return this.id != null ? this.id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "id='" + id + '\'' +
                ", creator=" + creator +
                ", content='" + content + '\'' +
                ", createTime=" + createTime +
                ", repliedComment=" + repliedComment +
                ", likeCount=" + likeCount +
                ", liked=" + liked +
                ", type=" + type +
                ", postType=" + postType +
                ", isPasted=" + isPasted +
                ", feed=" + feed +
                '}';
    }
}
