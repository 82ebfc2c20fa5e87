// Stand-in for Glide's CustomTarget: a Target with a fixed size that must handle onLoadCleared.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<R> implements Target<R> {
    public final int width;
    public final int height;

    public CustomTarget() {
        this(0, 0);
    }

    public CustomTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
