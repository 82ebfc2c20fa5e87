// Stand-in for Play Core's Task: the outcome of a call of the update stand-in, complete when it
// is made; a success listener runs at once.
package com.google.android.play.core.tasks;

public class Task<ResultT> {
    public final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        listener.onSuccess(result);
        return this;
    }
}
