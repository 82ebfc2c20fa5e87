/*
 * Holds one feed impression, built either from a Feed at display time or from a stored row, and
 * defines equality by feed id and category only so dispatchers can drop repeat impressions.
 */
package e.i0.v0.impression;

import android.text.TextUtils;

import com.syvano.Feed;

public class ImpressionItem {

    public String feedId = "";
    public String category = "";
    public String tagId = "";
    public int pos;
    public String position;

    public String refreshId = "";

    public String dataFrom = "";
    public boolean living;

    public static ImpressionItem fromFeed(Feed feed, int pos, String _pos) {
        ImpressionItem item = new ImpressionItem();
        item.feedId = feed.feedId;
        item.refreshId = feed.refreshId;
        item.dataFrom = feed.extraTag;
        item.category = feed.getTagType();
        item.tagId = feed.getCateTag().id;
        item.pos = pos;
        item.position = _pos;
        item.living = feed.author != null && !TextUtils.isEmpty(feed.author.gender2);

        return item;
    }

    /**
     * Rebuilds an item from stored columns; living stays false because the table has no column for
     * it.
     */
    public static ImpressionItem of(String feedId, String category, String tagId, int
            pos, String _pos, String refreshId, String dataFrom) {
        ImpressionItem item = new ImpressionItem();
        item.feedId = feedId;
        item.category = category;
        item.tagId = tagId;
        item.refreshId = refreshId;
        item.dataFrom = dataFrom;
        item.pos = pos;
        item.position = _pos;

        return item;
    }

    public String getLoadType() {
        return "load";
    }

    public String getLoadTypeAlt() {
        return "load2";
    }

    /**
     * Only feedId and category are compared: impressions of feed A in category X at pos 2 and at
     * pos 9 are equal, and every other field is ignored.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ImpressionItem.class != o.getClass()) return false;

        ImpressionItem that = (ImpressionItem) o;

        if (feedId != null ? !feedId.equals(that.feedId) : that.feedId != null) return false;
        return category != null ? category.equals(that.category) : that.category == null;
    }

    /**
     * Hashes the same two fields that equals compares, so equal items land in the same hash
     * bucket.
     */
    @Override public int hashCode() {
        int result = feedId != null ? feedId.hashCode() : 0;
        result = 31 * result + (category != null ? category.hashCode() : 0);
        return result;
    }
}
