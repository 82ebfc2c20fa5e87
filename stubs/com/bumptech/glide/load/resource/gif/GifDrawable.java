// Stand-in for Glide's GifDrawable: shows a GIF's first frame (the frames are not animated).
package com.bumptech.glide.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws only the first frame; start merely sets a flag, whereas Glide animates the frames.
 */
public class GifDrawable extends BitmapDrawable implements Animatable {
    private final byte[] data;
    private boolean running;

    public GifDrawable(Resources res, Bitmap firstFrame, byte[] data) {
        super(res, firstFrame);
        this.data = data;
    }

    public Bitmap getFirstFrame() {
        return getBitmap();
    }

    public java.nio.ByteBuffer getBuffer() {
        return java.nio.ByteBuffer.wrap(data);
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
