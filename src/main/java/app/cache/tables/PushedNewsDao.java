/*
 * Caches pushed ids as single-column rows in "pushed_news_cache". savePushedId inserts in a
 * background VoidDbTask. trimCache reads all ids in an AsyncDbTask, deletes from the front of the
 * query order until at most 100 remain, and hands the surviving ids to the callback.
 */
package app.cache.tables;

import android.content.ContentValues;
import android.database.Cursor;

import app.callback.Callback;
import app.dao.BaseDao;
import app.thread.AsyncDbTask;
import app.thread.VoidDbTask;

import java.util.Iterator;
import java.util.List;

public class PushedNewsDao extends BaseDao<String> {
    public PushedNewsDao() {
        super("pushed_news_cache");
    }

    /**
     * Synchronous; trimCache calls it from inside its background task.
     */
    public final void deletePushedId(String pushedId) {
        delete("pushed_id=?", new String[]{pushedId});
    }

    @Override
    public void fillValues(ContentValues values, String pushedId) {
        values.put("pushed_id", pushedId);
    }

    @Override
    public String fromCursor(Cursor cursor) {
        return cursor.getString(0);
    }

    public void trimCache(final Callback<List<String>> resultCallback) {
        new AsyncDbTask<List<String>>() {
            @Override
            public List<String> compute() {
                List<String> pushedIds = queryAll();

                // Example: with 103 ids, the first 3 in query order are deleted and the other 100
                // returned. Lists of 100 or fewer are returned untouched, and a null result
                // reaches the callback as null.
                if (null != pushedIds && pushedIds.size() > 100) {
                    Iterator<String> iterator = pushedIds.iterator();
                    while (iterator.hasNext()) {
                        String id = iterator.next();
                        deletePushedId(id);
                        // The id is removed from the list as well as the table, so the returned
                        // list matches what is still stored.
                        iterator.remove();
                        if (pushedIds.size() <= 100) {
                            break;
                        }
                    }
                }
                return pushedIds;
            }

            @Override
            public void onResult(List<String> strings) {
                if (null != resultCallback) {
                    resultCallback.onResult(strings);
                }
            }
        }.execute();
    }

    public void savePushedId(final String pushedId) {
        new VoidDbTask() {
            @Override
            public Void compute() {
                insert(pushedId);
                return null;
            }
        }.execute();
    }
}
