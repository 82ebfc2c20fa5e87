// Stand-in for Retrofit's Callback under its shrunk package: the callback p.d_2 under its long method names.
package p;

public interface Callback<T> extends d_2<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable throwable);

    @Override
    default void a(b<T> call, Throwable throwable) {
        onFailure((Call<T>) call, throwable);
    }

    @Override
    default void b(b<T> call, r_2<T> response) {
        onResponse((Call<T>) call, new Response<>(response.response));
    }
}
