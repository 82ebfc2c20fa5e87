package e.app.svga;

import e.y.a.e_2;
import e.y.a.g_2;

/**
 * The completion of an SVGA parse: a parsed animation goes to onLoaded; a failure to onError.
 * Both do nothing unless overridden.
 */
public abstract class SvgaCallback implements e_2.d_2 {

    @Override
    public void a(g_2 videoItem) {
        onLoaded(videoItem);
    }

    public void onLoaded(g_2 videoItem) {
    }

    @Override
    public void onError() {
    }
}
