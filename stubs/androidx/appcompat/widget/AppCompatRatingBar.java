// Stand-in for androidx.appcompat's AppCompatRatingBar: the framework's RatingBar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends RatingBar without the progress drawable tinting of the real class.
 */
public class AppCompatRatingBar extends android.widget.RatingBar {

    public AppCompatRatingBar(Context context) {
        super(context);
    }

    public AppCompatRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
