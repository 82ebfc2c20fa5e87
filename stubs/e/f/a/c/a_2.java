// Stand-in for an animation library's listener adapter under its shrunk name (an
// Animator.AnimatorListener whose callbacks do nothing until overridden): the framework's
// AnimatorListenerAdapter.
package e.f.a.c;

import android.animation.AnimatorListenerAdapter;

public class a_2 extends AnimatorListenerAdapter {
}
