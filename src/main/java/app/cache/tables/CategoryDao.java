/*
 * Maps FeedCategory objects to and from rows of the "categories" table for BaseDao, which runs the
 * table operations and calls fillValues on writes and fromCursor on reads. fromCursor reads by
 * column position 0 to 7, so the row layout must follow the same order in which fillValues names
 * its columns.
 */
package app.cache.tables;

import android.content.ContentValues;
import android.database.Cursor;

import app.dao.BaseDao;

import com.syvano.FeedCategory;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryDao extends BaseDao<FeedCategory> {
    public CategoryDao() {
        super("categories");
    }

    @Override
    public void fillValues(ContentValues values, FeedCategory category) {
        values.put("id", category.name);
        values.put("title", category.key);
        values.put("bg_color", category.iconUrl);
        values.put("icon", category.description);
        values.put("lang", category.bannerUrl);
        values.put("_order", category.sortIndex);
        values.put("tags", category.getTagsJson());
        values.put("for_feed_type", category.extra);
    }

    @Override
    public FeedCategory fromCursor(Cursor cursor) {
        FeedCategory category = new FeedCategory();
        category.name = cursor.getString(0);
        category.key = cursor.getString(1);
        category.iconUrl = cursor.getString(2);
        category.description = cursor.getString(3);
        category.bannerUrl = cursor.getString(4);
        category.sortIndex = cursor.getInt(5);
        // A tags value that is not valid JSON is only logged; the category is still returned with
        // its tags left unset.
        try {
            category.setTags(new JSONArray(cursor.getString(6)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        category.extra = cursor.getString(7);
        return category;
    }

}
