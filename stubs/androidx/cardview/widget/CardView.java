/*
 * Stand-in for androidx.cardview.widget.CardView (AndroidX, served only as an AAR): a frame with a rounded,
 * coloured background that clips its content to the rounded shape (app:cardCornerRadius, app:cardBackgroundColor).
 */
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    final GradientDrawable shape = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape.setColor(Color.WHITE);
        // Reads only corner radius and background colour; the elevation shadow, content padding
        // and card style attributes are ignored, unlike the real CardView.
        int radiusAttr = attr(context, "cardCornerRadius");
        int colorAttr = attr(context, "cardBackgroundColor");
        if (attrs != null && radiusAttr != 0 && colorAttr != 0) {
            // obtainStyledAttributes hands the values back in the order of ascending attribute ids.
            boolean radiusFirst = radiusAttr < colorAttr;
            TypedArray a = context.obtainStyledAttributes(attrs, radiusFirst ? new int[]{radiusAttr, colorAttr} : new int[]{colorAttr, radiusAttr});
            shape.setCornerRadius(a.getDimension(radiusFirst ? 0 : 1, 0));
            shape.setColor(a.getColor(radiusFirst ? 1 : 0, Color.WHITE));
            a.recycle();
        }
        setBackground(shape);
        setClipToOutline(true);
    }

    static int attr(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    public void setRadius(float radius) {
        shape.setCornerRadius(radius);
        invalidateOutline();
    }

    public float getRadius() {
        return shape.getCornerRadius();
    }

    public void setCardBackgroundColor(int color) {
        shape.setColor(color);
    }
}
