// Stand-in for OkHttp's RequestBody under its shrunk name: the same class as l.RequestBody.
package l;

public class f0 extends RequestBody {

    public f0(okhttp3.RequestBody body) {
        super(body);
    }

    /** create(contentType, content) */
    public static f0 d(MediaType contentType, String content) {
        return new f0(okhttp3.RequestBody.create(contentType == null ? null : contentType.mediaType, content));
    }
}
