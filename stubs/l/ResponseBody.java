// Stand-in for OkHttp's ResponseBody under its shrunk package: the same class as l.h0.
package l;

public class ResponseBody extends h0 {

    public ResponseBody(okhttp3.ResponseBody body) {
        super(body);
    }

    public static ResponseBody of(okhttp3.ResponseBody body) {
        return body == null || body instanceof ResponseBody ? (ResponseBody) body : new ResponseBody(body);
    }
}
