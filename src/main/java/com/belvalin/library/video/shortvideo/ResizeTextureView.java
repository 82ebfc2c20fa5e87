/*
 * Sizes a TextureView to the video's aspect ratio within the parent's measure specs. When the view
 * is rotated by 90 or 270 degrees the two specs are swapped, so the rotated content fits the
 * parent. setVideoSize and setRotation request a new layout only when the value really changes.
 */
package com.belvalin.library.video.shortvideo;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

public class ResizeTextureView extends TextureView {

    public int videoHeight;
    public int videoWidth;

    public ResizeTextureView(Context context) {
        super(context);
    }

    /**
     * Compares before assigning, so repeated calls with the same size cause no extra layout pass.
     */
    public void setVideoSize(int width, int height) {
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        float rotation = getRotation();
        // Only exact values of 90 and 270 swap the specs; -90 or 450, for example, leave them as
        // they are.
        if (rotation == 90 || rotation == 270) { // swap them
            int temp = width;
            width = height;
            height = temp;
        }
        // Until both video dimensions are positive these defaults are the result: the spec size
        // for EXACTLY or AT_MOST, and the video size, possibly 0, for UNSPECIFIED.
        int wid = TextureView.getDefaultSize(videoWidth, width);
        int hig = TextureView.getDefaultSize(videoHeight, height);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(width);
            int widthSpecSize = View.MeasureSpec.getSize(width);
            int heightSpecMode = View.MeasureSpec.getMode(height);
            int heightSpecSize = View.MeasureSpec.getSize(height);
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                wid = widthSpecSize;
                hig = heightSpecSize;
                // Cross-multiplying compares the ratios without division. For example, specs of
                // 1080x1080 and a 1920x1080 video give 1920*1080 > 1080*1080, so the height
                // becomes 1080*1080/1920 = 607 and the video is letterboxed.
                if (videoWidth * hig < wid * videoHeight) {
                    wid = videoWidth * hig / videoHeight;
                } else if (videoWidth * hig > wid * videoHeight) {
                    hig = videoHeight * wid / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                wid = widthSpecSize;
                hig = wid * videoHeight / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && hig > heightSpecSize) {
                    hig = heightSpecSize;
                    wid = hig * videoWidth / videoHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                hig = heightSpecSize;
                wid = hig * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && wid > widthSpecSize) {
                    wid = widthSpecSize;
                    hig = wid * videoHeight / videoWidth;
                }
            } else {
                // With neither side exact, the native video size is the starting point and is
                // scaled down into each AT_MOST bound. The width check uses the width already
                // reduced by the height check.
                wid = videoWidth;
                hig = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && hig > heightSpecSize) {
                    hig = heightSpecSize;
                    wid = hig * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && wid > widthSpecSize) {
                    wid = widthSpecSize;
                    hig = wid * videoHeight / videoWidth;
                }
            }
        }
        setMeasuredDimension(wid, hig);
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
