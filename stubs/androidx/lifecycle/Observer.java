// Stand-in for androidx.lifecycle:lifecycle-livedata-core's Observer: a callback for a changed value.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
