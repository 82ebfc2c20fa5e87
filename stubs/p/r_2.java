// Stand-in for Retrofit's Response under its shrunk name: wraps the served retrofit2.Response.
package p;

public class r_2<T> {

    public final retrofit2.Response<T> response;

    public r_2(retrofit2.Response<T> response) {
        this.response = response;
    }

    /** body() */
    public T a() {
        return response.body();
    }

    /** code() */
    public int b() {
        return response.code();
    }

    /** errorBody() */
    public l.h0 d() {
        return errorBody();
    }

    public l.h0 errorBody() {
        return l.ResponseBody.of(response.errorBody());
    }

    public T body() {
        return a();
    }

    public int code() {
        return b();
    }
}
