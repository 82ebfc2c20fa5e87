/*
 * Records which status files have been seen, one file name per row of "status_impression".
 * addImpression inserts a name inside a database task. loadImpressions runs queryAll in another
 * such task and hands the list to the callback from onResult. fromCursor reads column 0, the
 * single column fillValues writes.
 */
package app.cache.tables;

import android.content.ContentValues;
import android.database.Cursor;

import app.callback.Callback;
import app.dao.BaseDao;
import app.thread.AsyncDbTask;
import app.thread.VoidDbTask;

import java.util.List;

public class StatusImpressionTable extends BaseDao<String> {
    public StatusImpressionTable() {
        super("status_impression");
    }

    public void loadImpressions(Callback<List<String>> resultCallback) {
        new AsyncDbTask<List<String>>() {
            @Override
            public List<String> compute() {
                return queryAll();
            }

            @Override
            public void onResult(List<String> result) {
                // A null callback is allowed; the query still runs but its result is dropped.
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                }
            }
        }.execute();
    }

    @Override
    public void fillValues(ContentValues values, String fileName) {
        values.put("status_file_name", fileName);
    }

    @Override
    public String fromCursor(Cursor cursor) {
        return cursor.getString(0);
    }

    public void addImpression(final String fileName) {
        new VoidDbTask() {
            @Override
            public Void compute() {
                insert(fileName);
                return null;
            }
        }.execute();
    }
}
