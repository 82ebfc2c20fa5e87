/*
 * Routes a finished request to onSuccess or onFailure. In this base class, success means no error
 * and non-null data, and failure is its exact complement, so onComplete runs exactly one of the
 * two hooks. Both hooks are empty by default.
 */
package app.callback4;

import app.error2.RequestError;

public class BaseCallback<D> implements Callback<D> {

    public boolean isSuccess(RequestError error, D data) {
        return error == null && data != null;
    }

    public boolean isFailure(RequestError error, D data) {
        return error != null || data == null;
    }

    public void onSuccess(D data) {

    }

    public void onFailure(RequestError error) {

    }

    @Override
    public void onComplete(RequestError error, D data) {
        if (isSuccess(error, data)) {
            onSuccess(data);
        }
        // This is checked on its own rather than as an else branch, so a subclass that overrides
        // only one test changes which hooks run.
        if (isFailure(error, data)) {
            onFailure(error);
        }
    }
}
