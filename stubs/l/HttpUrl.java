// Stand-in for OkHttp's HttpUrl under its shrunk package: wraps the served okhttp3.HttpUrl.
package l;

import java.util.List;

public class HttpUrl {

    public final okhttp3.HttpUrl url;

    public HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** pathSegments() */
    public List<String> e() {
        return url.pathSegments();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
