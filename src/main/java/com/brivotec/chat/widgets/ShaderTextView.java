/*
 * Draws its text with a linear gradient instead of a solid color. The gradient runs diagonally
 * from the top-left to the bottom-right corner. It is built once, on the first draw, from the size
 * at that moment, and onDraw sets it on the text paint before the normal text drawing.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class ShaderTextView extends AppCompatTextView {
    public Shader shader;

    public ShaderTextView(Context context) {
        super(context);
    }

    public ShaderTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public ShaderTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setShader(Shader shader) {
        this.shader = shader;
        invalidate();
    }


    public final void ensureShader() {
        if (null == shader) {
            // Three stops at 0, 0.5 and 1, with the last two colors equal, so the color changes
            // over the first half and stays fixed over the second. CLAMP holds the end colors
            // beyond the line.
            shader = new LinearGradient(
                    0f, 0f,
                    getWidth(), getHeight(),
                    new int[]{Color.parseColor("#FFBF36"), Color.parseColor("#FF5955"), Color.parseColor("#FF5955"), },
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        ensureShader();
        // Set on each draw before super.onDraw so the text is painted with the gradient.
        getPaint().setShader(shader);
        super.onDraw(canvas);
    }
}
