/*
 * Supplies SQLiteDatabase with cursors: for each query, a standard SQLiteCursor is built from the
 * driver, edit table and query, then returned inside a WrappedCursor.
 */
package app.cursor;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class WrappingCursorFactory implements SQLiteDatabase.CursorFactory {

	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
		return new WrappedCursor(new SQLiteCursor(masterQuery, editTable, query));
	}

}
