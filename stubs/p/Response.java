// Stand-in for Retrofit's Response under its shrunk package: the same response as p.r_2.
package p;

public class Response<T> extends r_2<T> {

    public Response(retrofit2.Response<T> response) {
        super(response);
    }
}
