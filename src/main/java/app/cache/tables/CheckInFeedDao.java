/*
 * Stores check-in feeds in the "check_in_feed" table, using FeedDao's full column mapping. The
 * insert, clear and delete-by-id wrappers run their table call inside a VoidDbTask so it happens
 * off the calling thread. deleteCheckInById runs synchronously, and FeedRepositoryImpl calls it
 * from inside its own database task.
 */
package app.cache.tables;

import com.syvano.Feed;

import app.thread.VoidDbTask;

public class CheckInFeedDao extends FeedDao {
    public CheckInFeedDao() {
        super("check_in_feed");
    }

    public void deleteCheckInById(String id) {
        delete("id=?", new String[]{id});
    }

    public void insertCheckIn(final Feed feed) {
        new VoidDbTask() {
            @Override
            public Void compute() {
                insert(feed);
                return null;
            }
        }.execute();
    }

    public void clearCheckIns() {
        new VoidDbTask() {
            @Override
            public Void compute() {
                deleteAll();
                return null;
            }
        }.execute();
    }

    public void deleteCheckIn(final String id) {
        new VoidDbTask() {
            @Override
            public Void compute() {
                deleteCheckInById(id);
                return null;
            }
        }.execute();
    }
}
