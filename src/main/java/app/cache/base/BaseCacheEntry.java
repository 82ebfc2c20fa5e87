/*
 * Abstract cache-entry base holding a public asynchronous data-access object for type T.
 */
package app.cache.base;

import app.dao.async.AsyncDao;

public abstract class BaseCacheEntry<T> {
    public AsyncDao<T> table;
}
