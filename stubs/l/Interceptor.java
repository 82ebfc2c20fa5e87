// Stand-in for OkHttp's Interceptor under its shrunk package; l.OkHttpClient hands it on to okhttp3.
package l;

import java.io.IOException;

public interface Interceptor {

    Response intercept(Chain chain) throws IOException;

    interface Chain {

        /** request() */
        Request n();

        /** proceed(request) */
        Response a(Request request) throws IOException;
    }
}
