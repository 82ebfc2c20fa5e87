/*
 * Draws a bitmap at the element's offset in one of three ways: unchanged, clipped to a rounded
 * rectangle of width by height, or scaled and clipped to a circle with an optional border. draw2
 * chooses the way from circle and the four corner radii. It translates the canvas first, so the
 * helper methods draw from the origin. The class also counts clicks so callers can check whether
 * fewer than two have been recorded.
 */
package app.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public class ImageElement extends BaseElement {


    public String label;
    public String borderColor = "";
    public int radiusTopLeft;
    public int radiusTopRight;
    public int radiusBottomLeft;
    public int radiusBottomRight;

    public boolean circle;
    public int borderWidth;
    public int clickCount;

    public String hint = "";


    public ImageElement() {
    }

    public Bitmap bitmap = null;
    public Bitmap placeholderBitmap = null;

    /**
     * True while clickCount is 0 or 1; recordClick raises it and nothing here lowers it.
     */
    public boolean isUnderLimit() {
        return this.clickCount < 2;
    }

    public void recordClick() {
        clickCount++;
    }

    @Override
    public void draw2(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            return;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Saving before translating and restoring afterwards keeps the offset from carrying over
        // into later drawing on this canvas.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        if (circle) {
            drawCircleImage(canvas, paint);
        } else {
            if (radiusTopLeft == 0 && radiusTopRight == 0 && radiusBottomLeft == 0 && radiusBottomRight == 0) {
                // With all radii zero the bitmap is drawn at its own size, neither scaled nor
                // clipped to width and height.
                canvas.drawBitmap(bitmap, 0, 0, paint);
            } else {
                drawRoundImage(canvas, paint);
            }
        }
        canvas.restore();
    }

    public final void drawCircleImage(Canvas canvas, Paint paint) {
        Bitmap bitmap = this.bitmap;
        int scaleWidth, scaleHeight;
        // Keeps the aspect ratio: a 100x200 bitmap with width 150 takes the first branch and
        // becomes 150x300; integer division truncates the derived side.
        if (bitmap.getWidth() < width) {
            scaleWidth = width;
            scaleHeight = width * bitmap.getHeight() / bitmap.getWidth();
        } else if (bitmap.getHeight() < height) {
            scaleHeight = height;
            scaleWidth = height * bitmap.getWidth() / bitmap.getHeight();
        } else {
            scaleWidth = width;
            scaleHeight = width * bitmap.getHeight() / bitmap.getWidth();
        }

        // createScaledBitmap rejects zero sizes. Only the local copy is replaced, so later draws
        // start from the original bitmap.
        if (scaleHeight != 0 && scaleWidth != 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
        }

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        // Centre and radius come from width alone, and the shader is not shifted, so the circle
        // shows the top-left part of the scaled bitmap.
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);

        if (borderWidth != 0) {
            Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint1.setColor(parseColorSafe(this.borderColor));
            paint1.setStrokeWidth(borderWidth);
            paint1.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(width / 2, width / 2, width / 2, paint1);
        }
    }

    public final void drawRoundImage(Canvas canvas, Paint paint) {
        Path path = roundRectPath(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft, width, height);
        // The bitmap is not scaled here; where the path runs past the bitmap's edges, CLAMP
        // repeats the edge pixels.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
        canvas.drawPath(path, paint);
    }

    public static Path roundRectPath(
            float topLeft, float topRight,
            float bottomRight, float bottomLeft,
            float width, float height
    ) {
        // Eight radii, an x and a y value per corner, going clockwise from top-left, which is the
        // layout addRoundRect expects.
        float[] radii = new float[8];

        // top-left [x,y]
        radii[0] = topLeft;
        radii[1] = topLeft;

        // top-right [x,y]
        radii[2] = topRight;
        radii[3] = topRight;

        // bottom-right [x,y]
        radii[4] = bottomRight;
        radii[5] = bottomRight;

        // bottom-left [x,y]
        radii[6] = bottomLeft;
        radii[7] = bottomLeft;

        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        return path;
    }

}
