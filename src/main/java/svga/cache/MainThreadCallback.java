package svga.cache;

import androidx.annotation.NonNull;

import e.y.a.e_2;
import e.y.a.g_2;

/**
 * Reposts both outcomes to the loader's main-thread handler, because loads complete on the
 * loader's worker thread. A null callback is silently dropped.
 */
public class MainThreadCallback implements e_2.d_2 {
    public final SvgaLoader loader;
    public final e_2.d_2 callback;

    public MainThreadCallback(SvgaLoader loader, e_2.d_2 callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void a(@NonNull g_2 fromCache) {

        SvgaLoader.getMainHandler(this.loader).post(() -> {
            if (this.callback != null) {
                this.callback.a(fromCache);
            }
        });
    }

    @Override
    public void onError() {
        SvgaLoader.getMainHandler(this.loader).post(() -> {
            if (this.callback != null) {
                this.callback.onError();
            }
        });
    }
}
