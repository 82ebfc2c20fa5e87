// Stand-in for OkHttp's Response under its shrunk package: wraps the served okhttp3.Response.
package l;

public class Response {

    public final okhttp3.Response response;

    public Response(okhttp3.Response response) {
        this.response = response;
    }

    /** body() */
    public ResponseBody a() {
        return ResponseBody.of(response.body());
    }

    /** code() */
    public int f() {
        return response.code();
    }

    /** headers() */
    public Headers l() {
        return new Headers(response.headers());
    }

    /** isSuccessful() */
    public boolean n() {
        return response.isSuccessful();
    }

    /** message() */
    public String p() {
        return response.message();
    }

    /** newBuilder() */
    public Builder t() {
        return new Builder(response.newBuilder());
    }

    /** request() */
    public Request y() {
        return new Request(response.request());
    }

    public static class Builder {

        public final okhttp3.Response.Builder builder;

        public Builder(okhttp3.Response.Builder builder) {
            this.builder = builder;
        }

        /** build() */
        public Response c() {
            return new Response(builder.build());
        }
    }
}
