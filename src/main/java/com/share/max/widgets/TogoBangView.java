package com.share.max.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The like button of a comment: its image, and a short "bang" (a grow and settle) when liked.
 */
public class TogoBangView extends ImageView {

    public TogoBangView(Context context) {
        super(context);
    }

    public TogoBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionImage(int drawableId) {
        setImageResource(drawableId);
    }

    public void playAnimation() {
        animate().cancel();
        setScaleX(1.4f);
        setScaleY(1.4f);
        animate().scaleX(1f).scaleY(1f).setDuration(250).start();
    }
}
