package app.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * The cursor that WrappingCursorFactory hands out: the database's own cursor inside a wrapper.
 */
public class WrappedCursor extends CursorWrapper {

	public WrappedCursor(Cursor cursor) {
		super(cursor);
	}

}
