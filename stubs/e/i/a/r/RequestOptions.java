// Shrunk name of Glide's RequestOptions (unshrunk class name), as the app's code calls it: a thin class over the com.bumptech.glide stand-in.
package e.i.a.r;

public class RequestOptions extends h_2 {
    @Override
    public RequestOptions e0(int resourceId) {
        return (RequestOptions) super.e0(resourceId);
    }

    @Override
    public RequestOptions m(int resourceId) {
        return (RequestOptions) super.m(resourceId);
    }

    public RequestOptions format(e.i.a.n.b format) {
        return (RequestOptions) q(format);
    }
}
