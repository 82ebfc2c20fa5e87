/*
 * Same row mapping as ImpressionDao, but for the impressions2 table, with the same column order.
 */
package e.i0.v0.impression2;

import android.content.ContentValues;
import android.database.Cursor;

import app.dao.BaseDao;
import e.i0.v0.impression.ImpressionItem;

public class ImpressionDao2 extends BaseDao<ImpressionItem> {

  public ImpressionDao2() {

    super("impressions2");
  }

  @Override
  public void fillValues(ContentValues contentValues, ImpressionItem item) {
    contentValues.put("feed_id", item.feedId);
    contentValues.put("category", item.category);
    contentValues.put("tag_id", item.tagId);
    // The int pos is stored in _position and the string position in _pos.
    contentValues.put("_position", item.pos);
    contentValues.put("_pos", item.position);
    contentValues.put("refreshId", item.refreshId);
    contentValues.put("data_from", item.dataFrom);

  }

  @Override
  public ImpressionItem fromCursor(Cursor c) {
    // Column indexes must follow fillValues order; living is not stored and reads back false.
    return ImpressionItem.of(c.getString(0), c.getString(1), c.getString(2), c.getInt
        (3), c.getString(4), c.getString(5), c.getString(6));
  }
}
