// Stand-in for Retrofit's Call under its shrunk package: the same call as p.b, and a retrofit2.Call.
package p;

public interface Call<T> extends b<T>, retrofit2.Call<T> {

    @Override
    Call<T> clone();
}
