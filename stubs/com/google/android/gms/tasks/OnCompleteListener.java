// Stand-in for Google Play services' OnCompleteListener. Callers implement it under either name:
// the task calls a, which hands on to onComplete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    default void a(Task<TResult> task) {
        onComplete(task);
    }

    default void onComplete(Task<TResult> task) {
    }
}
