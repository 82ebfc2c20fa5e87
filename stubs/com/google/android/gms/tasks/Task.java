// Stand-in for Google Play services' Task: the outcome of an asynchronous call of the sign-in and
// push stand-ins. Here a task is complete when it is made; listeners run at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
    public final TResult result;
    public final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    /** isSuccessful */
    public boolean q() {
        return exception == null;
    }

    /** getResult: throws when the task failed. */
    public TResult m() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** getException */
    public Exception l() {
        return exception;
    }

    /** getResult(Class): throws the failure when it is of the given type. */
    public <X extends Throwable> TResult n(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return m();
    }

    /** addOnCompleteListener */
    public Task<TResult> b(OnCompleteListener<TResult> listener) {
        listener.a(this);
        return this;
    }

    /** addOnSuccessListener */
    public Task<TResult> f(OnSuccessListener<? super TResult> listener) {
        if (q()) {
            listener.onSuccess(result);
        }
        return this;
    }

    /** addOnFailureListener */
    public Task<TResult> d(OnFailureListener listener) {
        if (!q()) {
            listener.c(exception);
        }
        return this;
    }
}
