package core.app.network.callback;

import app.callback4.Callback;

/**
 * A request's answer, under the name the private chat presenters give the app's callback.
 */
public interface ApiCallback<D> extends Callback<D> {
}
