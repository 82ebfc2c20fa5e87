// Stand-in for OkHttp's Request under its shrunk package: wraps the served okhttp3.Request.
package l;

public class Request {

    public final okhttp3.Request request;

    public Request(okhttp3.Request request) {
        this.request = request;
    }

    /** body() */
    public RequestBody a() {
        okhttp3.RequestBody body = request.body();
        return body == null || body instanceof RequestBody ? (RequestBody) body : new RequestBody(body);
    }

    /** url() */
    public HttpUrl k() {
        return new HttpUrl(request.url());
    }

    /** newBuilder() */
    public Builder i() {
        return new Builder(request.newBuilder());
    }

    public static class Builder {

        public final okhttp3.Request.Builder builder;

        public Builder(okhttp3.Request.Builder builder) {
            this.builder = builder;
        }

        /** build() */
        public Request b() {
            return new Request(builder.build());
        }
    }
}
