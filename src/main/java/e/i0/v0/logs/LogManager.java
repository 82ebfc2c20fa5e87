/*
 * Static access to the logs table through one AsyncDao over LogDao; delete, insertAll and query
 * return silently when the dao is missing or the database is not ready, so in that case a query's
 * callback is never called.
 */
package e.i0.v0.logs;

import java.util.List;

import app.callback.Callback;
import app.dao.async.AsyncDao;
import app.thread.VoidDbTask;
import app.storage.db.DatabaseHolder;
import e.i0.eventlog.Event;
import e.u.ui.CollectionUtils;

public class LogManager {

    public  interface  LogCallback extends Callback<List<Event>> {

    }
    public static AsyncDao<Event> logDao = AsyncDao.create(LogDao.class);

    public static AsyncDao getLogDao() {
        return logDao;
    }


    public static void delete(String where, String[] whereArgs) {
        if (logDao == null || !DatabaseHolder.isReady()) {
            return;
        }

        logDao.delete(where, whereArgs);
    }

    public static void deleteAllAsync(final List<Event> entries) {
        // Runs without the readiness check, deleting each entry by its session id and serial
        // number inside a VoidDbTask through the underlying LogDao.
        new VoidDbTask() {
            @Override
            public Void compute() {
                LogDao dao = (LogDao) LogManager.getLogDao().getDao();
                for (Event entry : entries) {
                    dao.deleteEntry(entry);
                }
                return null;
            }
        }.execute();
    }

    public static void insertAll(List<Event> entries) {
        // Empty lists are ignored, as well as calls made before the database is ready.
        if (logDao == null || !CollectionUtils.isNotEmpty(entries) || !DatabaseHolder.isReady()) {
            return;
        }

        logDao.insertAll(entries);
    }

    public static void query(LogCallback callback) {
        if (logDao == null || !DatabaseHolder.isReady()) {
            return;
        }

        logDao.queryAll(callback);
    }
}
