/*
 * Passes the tableName and args fields to AsyncDao.delete, which runs on the background thread.
 */
package app.asyncdao;

public class DeleteAsyncDao<T> extends BaseAsyncDao<T> {

    public DeleteAsyncDao(Class clazz) {
        super(clazz);
    }

    public void deleteRows() {
        asyncDao.delete(tableName, args);
    }
}
