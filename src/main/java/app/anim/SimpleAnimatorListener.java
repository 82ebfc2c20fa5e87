package app.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener with empty callbacks, so users override only those they need.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
