// Stand-in for OkHttp's ResponseBody under its shrunk name: an okhttp3.ResponseBody that hands on to a served one.
package l;

import okio.BufferedSource;

public class h0 extends okhttp3.ResponseBody {

    public final okhttp3.ResponseBody body;

    public h0(okhttp3.ResponseBody body) {
        this.body = body;
    }

    @Override
    public okhttp3.MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        return body.source();
    }

    /** contentType() */
    public a0 f() {
        return MediaType.of(contentType());
    }

    /** string() */
    public String i() throws java.io.IOException {
        return string();
    }
}
