/*
 * Keeps one AsyncDao per DAO class in a static map keyed by class name, so instances built for the
 * same class share it.
 */
package app.asyncdao;

import app.dao.async.AsyncDao;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAsyncDao<T> {
    public AsyncDao<T> asyncDao;
    public final static Map<String, AsyncDao> daoCache = new HashMap<>();

    public String tableName = null;
    public String[] args = null;

    public BaseAsyncDao(Class clazz) {
        String key = clazz.getName();
        if ((asyncDao = daoCache.get(key)) == null) {
            asyncDao = AsyncDao.create(clazz);
        }

        // AsyncDao.create returns null when instantiation fails.
        if (asyncDao == null) {
            throw new NullPointerException("Async DAO is null !!!");
        }

        daoCache.put(key, asyncDao);
    }
}
