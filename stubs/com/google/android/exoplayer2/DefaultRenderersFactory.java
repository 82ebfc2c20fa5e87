// Stand-in for ExoPlayer's DefaultRenderersFactory: there are no renderers here.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public final Context context;

    public DefaultRenderersFactory(Context context, Object drmSessionManager, int extensionRendererMode) {
        this.context = context;
    }
}
