/*
 * Generic interface that extends Callback with the same type parameter and adds no methods.
 */
package app.query;

import app.callback4.Callback;

public interface DataQuery<T> extends Callback<T> {
}
