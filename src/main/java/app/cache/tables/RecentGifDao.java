/*
 * Records chosen gifs in "recent_gifs", mapping CacheKey's name, page, size and tag to url, width,
 * height and size_of_bytes.
 */
package app.cache.tables;

import android.content.ContentValues;
import android.database.Cursor;

import app.core.CacheKey;
import app.dao.BaseDao;

public class RecentGifDao extends BaseDao<CacheKey> {
    public RecentGifDao() {
        super("recent_gifs");
    }

    @Override
    public void fillValues(ContentValues values, CacheKey gif) {
        values.put("url", gif.name);
        values.put("width", gif.page);
        values.put("height", gif.size);
        values.put("size_of_bytes", gif.tag);
        // Stamped with the time of each write; fromCursor does not read it back.
        values.put("choose_timestamp", System.currentTimeMillis());
    }

    @Override
    public CacheKey fromCursor(Cursor cursor) {
        // Positions 1 and 2 feed the constructor's two int arguments; fillValues wrote them from
        // page and size.
        CacheKey gif = new CacheKey(cursor.getString(0), cursor.getInt(1), cursor.getInt(2));
        gif.tag = cursor.getString(3);
        return gif;
    }
}
