// Stand-in for the game SDK's copy of a loading-animation view library: the view that holds the
// circle components, with the listener that hears how the loading ended. It sits with the app's
// code because the components report app.ui.loading.animation.CircleAnimationState.
package com.cocos.vs.platform.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AnimatedCircleLoadingView extends FrameLayout {

    /** Hears the end of the animation: true when the loading finished well. */
    public interface AnimationListener {
        void onAnimationEnd(boolean success);
    }

    public AnimatedCircleLoadingView(Context context) {
        super(context);
    }
}
