// Stand-in for OkHttp's Headers under its shrunk package: wraps the served okhttp3.Headers.
package l;

public class Headers {

    public final okhttp3.Headers headers;

    public Headers(okhttp3.Headers headers) {
        this.headers = headers;
    }

    /** get(name) */
    public String c(String name) {
        return headers.get(name);
    }

    @Override
    public String toString() {
        return headers.toString();
    }
}
