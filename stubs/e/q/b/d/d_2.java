// Stand-in for ExoPlayer's DefaultRenderersFactory under its shrunk name: there are no renderers here.
package e.q.b.d;

import android.content.Context;

public class d_2 {

    public final Context context;

    public d_2(Context context, Object drmSessionManager, int extensionRendererMode) {
        this.context = context;
    }
}
