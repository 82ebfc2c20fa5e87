/*
 * Stores event log entries in the logs table, keyed for deletion by session id and serial number,
 * with the event data kept as JSON text.
 */
package e.i0.v0.logs;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONObject;

import app.dao.BaseDao;
import e.i0.eventlog.Event;

public class LogDao extends BaseDao<Event> {

  public LogDao() {
    super("logs");
  }

  public void deleteEntry(Event event) {
    delete("session_id=? and serial_num=?", new String[] {event.sessionId, event.serialNum});
  }

  @Override
  public void insert(Event entry) {
    // Entries lacking either key are skipped, since deleteEntry matches rows on both of them.
    if (entry == null || TextUtils.isEmpty(entry.sessionId) || TextUtils.isEmpty(entry.serialNum)) {
      return;
    }

    super.insert(entry);
  }

  @Override
  public void fillValues(ContentValues values, Event entry) {
    values.put("session_id", entry.sessionId);
    values.put("log_json", entry.getData().toString());
    values.put("type", entry.type);
    values.put("serial_num", entry.serialNum);
    values.put("host_type", entry.channel);
  }

  @Override
  public Event fromCursor(Cursor cursor) {
    // Column order is id, session_id, log_json, type, serial_num, host_type; if parsing fails, the
    // error is printed and the event is returned with the later fields unset, such as serial
    // number and channel after bad JSON.
    Event event = new Event(cursor.getString(3));
    event.eventId = cursor.getInt(0);
    try {
      event.sessionId = cursor.getString(1);
      event.mData = new JSONObject(cursor.getString(2));
      event.type = cursor.getString(3);
      event.serialNum = cursor.getString(4);
      event.channel = cursor.getInt(5);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return event;
  }
}
