// Stand-in for Retrofit's Callback under its shrunk name.
package p;

public interface d_2<T> {

    /** onFailure(call, throwable) */
    void a(b<T> call, Throwable throwable);

    /** onResponse(call, response) */
    void b(b<T> call, r_2<T> response);
}
