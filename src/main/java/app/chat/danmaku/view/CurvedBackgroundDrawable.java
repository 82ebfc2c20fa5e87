/*
 * Draws a gradient bubble, rounded on its left end, whose right end is a wavy strip of alternating
 * half circles; DanmakuItemHolder uses it as a danmaku row background. setBounds rebuilds both
 * paths from the new size. draw then only fills what was precomputed: first the gradient body,
 * then the wavy strip and a centred dot in the end color. On right-to-left layouts the whole
 * picture is turned half a turn about its centre.
 */
package app.chat.danmaku.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import e.u.ui.RtlUtils;
import app.core.ui.context.AppContextHolder;

public class CurvedBackgroundDrawable extends Drawable {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path mainPath = new Path();
    public Path arcPath = new Path();
    /**
     * Width in pixels of the right-hand strip that holds the wavy edge; the body ends at right
     * minus this.
     */
    public int curveWidth = 108;
    public int arcRadius;
    public float curveX;
    /**
     * Vertical gap between the larger arcs, and also the diameter of the small inward arcs.
     */
    public int arcOffset = 20;

    public int fistStartColor = Color.parseColor("#8BD640");
    public int fistEndColor = Color.parseColor("#2CDBB2");

    public CurvedBackgroundDrawable() {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Rounded corners and the gaps between arcs leave pixels uncovered, so the drawable
        // reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // Three arc heights plus two gaps fill the height. The integer division happens before 0.5
        // is added, so a height of 100 gives (100 - 40) / 3 = 20, and 20.5 truncates to 20.
        arcRadius = (int)((getBounds().height() - 2 * arcOffset) / 3  + 0.5f);
        curveX = getBounds().right - curveWidth;

        mainPath.reset();
        arcPath.reset();

        float roundRadius = getBounds().height() / 2.0f;
        // Radii go top-left, top-right, bottom-right, bottom-left as x,y pairs, so only the left
        // end is rounded, by half the height. The right edge at curveX stays square for the wavy
        // strip to join.
        float[] radii = new float[] {
                roundRadius, roundRadius,
                0, 0,
                0, 0,
                roundRadius, roundRadius
        };

        mainPath.addRoundRect(new RectF(
                getBounds().left,
                top,
                curveX,
                getBounds().bottom
                ),
                radii,
                Path.Direction.CCW);
        mainPath.close();

        createArcPath();
    }

    /**
     * Traces the wavy strip. From (curveX, top) it alternates outward half circles (sweep 180)
     * with small inward ones (sweep -180), then runs back to curveX at the bottom and up to the
     * start; arcTo with forceMoveTo false joins each arc to the current point with a straight
     * line. With bounds 0..300 by 0..100, arcRadius 20 and curveX 192, the arc boxes are
     * (280,0,300,20), (202,20,222,40), (226,40,246,60), (218,60,238,80) and (280,80,300,100).
     */
    public final void createArcPath() {
        //顶部
        int top = getBounds().top;
        arcPath.moveTo(curveX, top);

        int halfArcOffset = arcOffset / 2;
        RectF arcRect = new RectF(
               getBounds().right - arcRadius,
               top,
                getBounds().right,
                top + arcRadius
        );
        arcPath.arcTo(arcRect, 270, 180, false);


        arcRect.set(
              curveX + arcOffset - halfArcOffset,
                top + arcRadius,
                curveX + arcOffset + halfArcOffset,
                top + arcRadius +  arcOffset
        );

        arcPath.arcTo(arcRect, 270, -180, false);

        arcRect.set(
                curveX - arcRadius + curveWidth / 2,
                top + arcRadius * 2 + arcOffset - arcRadius,
                curveX + curveWidth / 2,
                top + arcRadius * 2 + arcOffset
        );

        arcPath.arcTo(arcRect, 270, 180,false);
        arcRect.set(
                curveX + curveWidth / 3  - halfArcOffset,
                top + arcRadius * 2 + arcOffset,
                curveX + curveWidth / 3 + halfArcOffset,
                getBounds().bottom - arcRadius
        );
        arcPath.arcTo(arcRect, 270, -180,false);

        arcRect.set(
                getBounds().right - arcRadius,
                getBounds().bottom - arcRadius,
                getBounds().right,
                getBounds().bottom
        );
        arcPath.arcTo(arcRect, 270, 180,false);
        arcPath.lineTo(curveX, getBounds().bottom);

        arcPath.lineTo(curveX, top);
    }

    @Override
    public void draw(Canvas canvas) {
        // The save and restore bracket the optional rotation so it does not carry into later
        // drawing on the same canvas.
        canvas.save();

        // rotate the drawing for right-to-left layouts
        if (RtlUtils.isRtl(AppContextHolder.getAppContext())) {
            Matrix matrix = new Matrix();
            // The rotation turns the whole drawing 180° about the bounds centre. concat
            // combines it with the canvas matrix rather than replacing it.
            matrix.setRotate(180, getBounds().exactCenterX(), getBounds().exactCenterY());
            canvas.concat(matrix);
        }

        // A new gradient is built on each draw, running from the origin to 300 px short of the
        // right edge at the bottom; CLAMP holds the end color beyond that point.
        paint.setShader(new LinearGradient(0, 0,
                getBounds().right - 300, getBounds().bottom,
                fistStartColor,
                fistEndColor,
                Shader.TileMode.CLAMP));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mainPath, paint);

        // 绘制弯弯边上面的小半圆
        paint.setShader(null);
        paint.setColor(fistEndColor);
        paint.setStyle(Paint.Style.FILL);

        paint.setStrokeWidth(10);
        canvas.drawPath(arcPath, paint);

        // Dot of diameter arcRadius, touching the right edge and centred at half the height.
        canvas.drawCircle(getBounds().right - arcRadius / 2,
                getBounds().height() / 2,
                arcRadius / 2,
                paint);

        canvas.restore();
    }

}
