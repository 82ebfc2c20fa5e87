/*
 * Draws a filled bubble behind its text: a width-by-width square whose corners are rounded with a
 * radius of half the width, except one sharp corner. The sharp corner is bottom-right in
 * left-to-right layouts and bottom-left in right-to-left ones. The fill color starts red and is
 * changed with setTipBgColor.
 */
package com.prinolix.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class TipTextView extends AppCompatTextView {

    public Path path = new Path();
    public RectF rect = new RectF();

    public int halfWidth;
    public int viewWidth;

    public int tipColor = Color.parseColor("#E9002C");
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TipTextView(Context context) {
        super(context);
    }

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final boolean isRtl() {
        // Direction is read from the resource configuration rather than from the view, and that
        // call needs API 17, so earlier versions count as left-to-right.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(tipColor);

        viewWidth = getWidth();
        halfWidth = (int) (viewWidth * 0.5);
        // Uses the width for both sides, so the shape's height ignores the view's height. A
        // 100-pixel-wide view gives a 100x100 shape with 50-pixel corner radii.
        rect.set(0, 0, viewWidth, viewWidth);
        path.reset();
        if (isRtl()) {
            // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so zeros
            // in the last pair leave bottom-left sharp.
            float radii[] = {halfWidth, halfWidth, halfWidth, halfWidth, halfWidth, halfWidth, 0, 0};
            path.addRoundRect(rect, radii, Path.Direction.CW);
        } else {
            float radii[] = {halfWidth, halfWidth, halfWidth, halfWidth, 0, 0, halfWidth, halfWidth};
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);

        // The shape is drawn before super.onDraw so the text appears on top of it.
        super.onDraw(canvas);
    }

    public void setTipBgColor(int tipBgColor) {
        this.tipColor = tipBgColor;
        if (paint != null) {
            paint.setColor(tipBgColor);
        }
    }

}
