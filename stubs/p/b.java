// Stand-in for Retrofit's Call under its shrunk name; p.OkHttpCall is the one implementation.
package p;

public interface b<T> {

    /** enqueue(callback) */
    void H0(d_2<? super T> callback);

    void enqueue(d_2<? super T> callback);
}
