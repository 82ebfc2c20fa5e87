package app.storage.orm.callback;

import app.callback.Callback;

/**
 * The result of a table query, as AsyncDao delivers it: on the main thread, possibly null.
 */
public interface QueryCallback<T> extends Callback<T> {
}
