// Stand-in for Retrofit's Call under its shrunk package: the same call as p.b.
package p;

public interface Call<T> extends b<T> {

    void enqueue(d_2<? super T> callback);
}
