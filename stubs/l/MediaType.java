// Stand-in for OkHttp's MediaType under its shrunk package: wraps the served okhttp3.MediaType.
package l;

import java.nio.charset.Charset;

public class MediaType {

    public final okhttp3.MediaType mediaType;

    public MediaType(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static a0 of(okhttp3.MediaType mediaType) {
        return mediaType == null ? null : new a0(mediaType);
    }

    /** parse(String) */
    public static a0 g(String string) {
        return of(okhttp3.MediaType.parse(string));
    }

    /** charset(defaultValue) */
    public Charset c(Charset defaultValue) {
        return mediaType.charset(defaultValue);
    }

    /** subtype() */
    public String h() {
        return mediaType.subtype();
    }

    /** type() */
    public String i() {
        return mediaType.type();
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
