// Stand-in for the cocos engine's GL surface view: a plain view that starts its renderer on the
// main thread once it is given one.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    public Cocos2dxRenderer renderer;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
        new Handler(Looper.getMainLooper()).post(renderer::start);
    }
}
