// Stand-in for OkHttp's RequestBody under its shrunk package: an okhttp3.RequestBody that hands on to a served one.
package l;

import java.io.IOException;

import okio.BufferedSink;

public class RequestBody extends okhttp3.RequestBody {

    public final okhttp3.RequestBody body;

    public RequestBody(okhttp3.RequestBody body) {
        this.body = body;
    }

    @Override
    public okhttp3.MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }

    /** contentType() */
    public a0 b() {
        return MediaType.of(contentType());
    }
}
