package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A FrameLayout that the chat room view is built on.
 */
public class FixFrameLayout extends FrameLayout {

    public FixFrameLayout(Context context) {
        super(context);
    }
}
