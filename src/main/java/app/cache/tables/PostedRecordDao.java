/*
 * Keeps records of posted items in "posted_record"; each row holds a file url, a feed id and a
 * post time. Inserts and deletes run in VoidDbTask background tasks. loadLatestRecords reads all
 * rows in an AsyncDbTask, keeps the first five after sorting, removes the rest from the table and
 * reports the kept list through the callback.
 */
package app.cache.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.core.RecentEntry;
import app.callback.Callback;
import app.dao.BaseDao;
import app.thread.AsyncDbTask;
import app.thread.VoidDbTask;

import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostedRecordDao extends BaseDao<RecentEntry> {
    public PostedRecordDao() {
        super("posted_record");
    }

    public void deleteRecord(final RecentEntry entry) {
        new VoidDbTask() {
            @Override
            public Void compute() {
                // Rows are matched on feed_id, which holds entry.value, while the trim in
                // loadLatestRecords matches on file_url instead.
                delete("feed_id=?", new String[]{entry.value});
                return null;
            }
        }.execute();
    }

    public void insertRecord(final RecentEntry entry) {
        new VoidDbTask() {
            @Override
            public Void compute() {
                insert(entry);
                return null;
            }
        }.execute();
    }

    @Override
    public void fillValues(ContentValues values, RecentEntry entry) {
        values.put("file_url", entry.key);
        values.put("feed_id", entry.value);     // feed id
        // The timestamp is saved as text and parsed back into a long in fromCursor.
        values.put("post_time", String.valueOf(entry.timestamp));
    }

    @Override
    public RecentEntry fromCursor(Cursor cursor) {
        RecentEntry post = new RecentEntry();
        post.key = cursor.getString(0);
        post.value = cursor.getString(1);

        String time = cursor.getString(2);
        // An empty or null post_time reads as 0 instead of reaching Long.parseLong.
        post.timestamp = !TextUtils.isEmpty(time) ? Long.parseLong(time) : 0;
        return post;
    }

    public void loadLatestRecords(final Callback<List<RecentEntry>> resultCallback) {
        new AsyncDbTask<List<RecentEntry>>() {
            @Override
            public List<RecentEntry> compute() {
                List<RecentEntry> records = queryAll();

                if (CollectionUtils.isNotEmpty(records)) {
                    // The order comes from RecentEntry's own compareTo, and whichever entries sort
                    // first are the ones kept.
                    Collections.sort(records);
                    List<RecentEntry> recent = new ArrayList<>();
                    for (int i = 0; i < records.size(); i++) {
                        RecentEntry post = records.get(i);
                        // Example: with 7 records, indexes 0 to 4 are returned, and the two at
                        // indexes 5 and 6 are deleted by file url.
                        if (i < 5) {
                            recent.add(post);
                        } else {
                            // delete dirty data
                            delete("file_url=?", new String[]{post.key});
                        }
                    }
                    return recent;
                }
                // An empty or null query result gives an immutable empty list, so the callback
                // must not add to it.
                return Collections.emptyList();
            }

            // super.onResult runs before the callback, and a null callback still lets the trim
            // happen.
            @Override
            public void onResult(List<RecentEntry> entries) {
                super.onResult(entries);
                if (null != resultCallback) {
                    resultCallback.onResult(entries);
                }
            }
        }.execute();
    }
}
