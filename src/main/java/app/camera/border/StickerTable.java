/*
 * Maps Sticker objects to and from database rows for a BaseDao. The table defaults to stickers,
 * and subclasses pass their own table name. Writing puts the id, url, size, order and current
 * language into ContentValues, and reading builds a Sticker from the cursor's columns.
 */
package app.camera.border;

import android.content.ContentValues;
import android.database.Cursor;

import app.camera.sticker.Sticker;
import app.language2.LanguagePrefs;
import app.dao.BaseDao;

public class StickerTable extends BaseDao<Sticker> {

    public StickerTable() {
        this("stickers");
    }

    public StickerTable(String tableName) {
        super(tableName);
    }

    @Override
    public void fillValues(ContentValues values, Sticker sticker) {
        values.put("id", sticker.stickerId);
        values.put("url", sticker.url);
        values.put("width", sticker.width);
        values.put("height", sticker.height);
        values.put("_order", sticker.order);
        // The language is read from the preferences at write time, not taken from the sticker.
        values.put("lang", LanguagePrefs.getInstance().getCurrentLanguage());
    }

    @Override
    public Sticker fromCursor(Cursor cursor) {
        Sticker sticker = new Sticker();
        // Columns are read by position, so the query must return id, url, width, height and _order
        // first, in that order; type is not stored, so it stays 0 after reading.
        sticker.stickerId = cursor.getString(0);
        sticker.url = cursor.getString(1);
        sticker.width = cursor.getInt(2);
        sticker.height = cursor.getInt(3);
        sticker.order = cursor.getInt(4);
        return sticker;
    }
}
