// Stand-in for the loading-animation library's percent text (see AnimatedCircleLoadingView), which
// goes once the outcome is known.
package com.cocos.vs.platform.view.component;

import android.content.Context;
import android.widget.TextView;

public class PercentIndicatorView extends TextView {

    public PercentIndicatorView(Context context) {
        super(context);
    }

    /** Hides the percent. */
    public void b() {
        setVisibility(GONE);
    }
}
