// Stand-in for OkHttp's MediaType under its shrunk name: the same class as l.MediaType.
package l;

public class a0 extends MediaType {

    public a0(okhttp3.MediaType mediaType) {
        super(mediaType);
    }
}
