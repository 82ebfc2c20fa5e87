package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An AppCompatImageView that the app creates in code for images it adds at run time.
 */
public class FixImageView extends AppCompatImageView {

    public FixImageView(Context context) {
        super(context);
    }

    public FixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
