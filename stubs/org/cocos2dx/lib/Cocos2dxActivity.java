// Stand-in for the cocos engine's host: the game handle is one of these, living inside the app's
// own activity. a(activity, bundle) attaches it to that activity and builds the game view (v, a
// frame holding the surface view glSurfaceView with its renderer A); there is no native engine, and the
// handle's lifecycle calls only keep or drop that view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    /** The activity the game runs in. */
    public static Context B;

    /** The bundle key of the screen mode, and its two values. */
    public static final String x = "screen_mode";
    public static final int y_2 = 0;
    public static final int z = 1;

    public Cocos2dxGLSurfaceView glSurfaceView;
    public FrameLayout v;
    public Cocos2dxRenderer A;
    public int screenMode;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public void a(Activity activity, Bundle bundle) {
        if (getBaseContext() == null) {
            attachBaseContext(activity);
        }
        B = activity;
        Cocos2dxHelper.activity = this;
        screenMode = bundle.getInt(x);
        A = new Cocos2dxRenderer();
        glSurfaceView = new Cocos2dxGLSurfaceView(activity);
        v = new FrameLayout(activity);
        v.addView(glSurfaceView);
    }

    /** Runs a task on the engine's thread; with no GL thread that is the main thread. */
    public void a(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        glSurfaceView = null;
        v = null;
        A = null;
        if (Cocos2dxHelper.activity == this) {
            Cocos2dxHelper.activity = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
