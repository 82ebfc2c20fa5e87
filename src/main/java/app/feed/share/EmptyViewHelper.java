/*
 * Fills the empty-state TextView (R.id.feed_tv_empty) under a root view with a message and,
 * optionally, a drawable above the text; setEmptyText is the text-only form.
 */
package app.feed.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;

public class EmptyViewHelper {
    public static void setEmptyText(View rootView, String text) {
        setEmptyView(rootView, text, 0);
    }

    public static void setEmptyView(View rootView, String text, int cover) {
        if (rootView == null) return;
        TextView textView = rootView.findViewById(R.id.feed_tv_empty);
        if (textView == null) return;
        Context context = rootView.getContext();
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        // A cover of 0 means no drawable; any other value is used as a drawable resource id,
        // placed on top.
        if (cover != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(cover), null, null);
        }
    }
}
