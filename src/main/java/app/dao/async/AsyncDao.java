package app.dao.async;

import app.callback.Callback;
import app.dao.BaseDao;
import app.thread.AsyncDbTask;
import app.thread.VoidDbTask;

import java.util.List;

/**
 * Writes run on the single DB thread in submission order; reads go through executeWithPool.
 */
public class AsyncDao<T> {

    public BaseDao<T> dao;

    public AsyncDao() {
    }

    /**
     * Delete those rows in this table that fulfill the given conditions.
     *
     * @param whereClause the SQL where clause
     * @param whereArgs the where clause arguments
     */
    public void delete(final String whereClause, final String[] whereArgs) {
        // No callback; errors are only logged by BaseDao.
        new VoidDbTask() {
            @Override
            public Void compute() {
                dao.delete(whereClause, whereArgs);
                return null;
            }
        }.execute();
    }

    /**
     * Query the underly database.
     *
     * @param selection selection
     * @param selectionArgs selection arguments
     * @param callback a callback instance called on main thread after the query finished.
     *
     * @see #queryAll(Callback)
     */
    public void query(String selection, String[] selectionArgs, Callback<List<T>> callback) {
        queryOrdered(selection, selectionArgs, null, null, callback);
    }

    /**
     * Query the underly database. The results would be sorted or limited
     * according to the input parameters.
     *
     * @param selection selection
     * @param selectionArgs selection arguments
     * @param orderBy orderBy
     * @param limit limit
     * @param callback a callback instance called on main thread after the query finished.
     *
     * @see #queryAll(Callback)
     */
    public void queryOrdered(final String selection, 
    		final String[] selectionArgs, 
    		final String orderBy, 
    		final String limit,
            Callback<List<T>> callback) {

        // Callback runs on the main thread and gets an empty list if the query failed, or null if
        // the task itself failed.
        new AsyncDbTask<List<T>>(callback){
            @Override
            public List<T> compute() {
                return dao.queryOrdered(selection, selectionArgs, orderBy, limit);
            }
        }.executeWithPool();
    }

    /**
     * Query all the rows in this table.
     *
     * @param callback a callback instance called on main thread after the query finished.
     *
     * @see #query(String, String[], Callback)
     */
    public void queryAll(Callback<List<T>> callback) {

        new AsyncDbTask<List<T>>(callback){
            @Override
            public List<T> compute() {
                return dao.queryAll();
            }
        }.executeWithPool();
    }

    /**
     * Update one row.
     *
     * @param entity new data filler
     * @param whereClause where clause
     * @param whereArgs arguments
     *
     * @see SQLiteDatabase#update(String, ContentValues, String, String[])
     */
    public void update(final T entity, final String whereClause, final String[] whereArgs) {
        new VoidDbTask() {
            @Override
            public Void compute() {
                dao.update(entity, whereClause, whereArgs);
                return null;
            }
        }.execute();
    }

    /**
     * Insert one entity into database.
     * @param entity
     */
    public void insert(final T entity) {
        // The entity is captured by reference, so changes made before the task runs affect what is
        // stored.
        new VoidDbTask() {
            @Override
            public Void compute() {
                dao.insert(entity);
                return null;
            }
        }.execute();
    }

    /**
     * Insert all entities into database.
     * @param entities
     */
    public void insertAll(final List<T> entities) {
        // All inserts share the task's transaction, but each insert's own errors are caught, so no
        // rollback follows one failure.
        new VoidDbTask() {
            @Override
            public Void compute() {
                dao.insertAll(entities);
                return null;
            }
        }.execute();
    }

    public BaseDao<T> getDao() {
        return dao;
    }

	/**
	 * Needs a public no-arg constructor; any failure, including a class that is not a BaseDao,
	 * returns null.
	 */
	public static <T> AsyncDao<T> create(Class clazz) {
		BaseDao<T> dao;
		try {
			dao = (BaseDao<T>) clazz.newInstance();
			AsyncDao<T> asyncDao = new AsyncDao<T>();
			asyncDao.dao = dao;
			return asyncDao;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
