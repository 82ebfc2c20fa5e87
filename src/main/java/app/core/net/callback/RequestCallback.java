package app.core.net.callback;

import app.callback4.Callback;

/**
 * The answer to a request: an error, or the data.
 */
public interface RequestCallback<T> extends Callback<T> {
}
