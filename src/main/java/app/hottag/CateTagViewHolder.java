/*
 * Binds a CateTag to a single TextView chip. attachItem routes clicks to clickListener, cycles
 * through five background drawables by position, sets white text and shows the trimmed name. Names
 * over ten characters are passed through shortenTitle to split them onto two lines.
 */
package app.hottag;

import android.view.View;
import android.widget.TextView;

import app.ui.adapter.holder.BaseViewHolder;

import com.syvano.CateTag;
import com.syvano.compose.R;

public class CateTagViewHolder extends BaseViewHolder<CateTag> {
    public final TextView titleView;
    public static final int[] backgroundResIds = {R.drawable.bg_hot_tag1,R.drawable.bg_hot_tag2,R.drawable.bg_hot_tag3,R.drawable.bg_hot_tag4,R.drawable.bg_hot_tag5};
    /**
     * Read at click time, so it can be set after binding; while it is null, clicks do nothing.
     */
    public OnTagClickListener clickListener;

    public CateTagViewHolder(TextView titleView) {
        super(titleView);
        this.titleView = titleView;
    }

    @Override
    public void attachItem(final CateTag tag, final int position) {
        super.attachItem(tag, position);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTagClick(v, tag, position);
                }
            }
        });
        // The position modulo the array length picks the background. For example, position 7 uses
        // index 2, so neighbouring chips differ in colour.
        CateTagViewHolder.this.titleView.setBackgroundResource(backgroundResIds[position % backgroundResIds.length]);
        CateTagViewHolder.this.titleView.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));

        String title = tag.name;
        title = title.trim();
        // The length test uses the trimmed name, so a name of ten characters or fewer stays on one
        // line.
        if (title.length() > 10) {
            title = shortenTitle(title);
        }
        titleView.setText(title);
    }

    // 在中间的单词后插入换行，把过长的标签分成两行
    public final String shortenTitle(String title) {
        // Consecutive spaces produce empty words, and those still count toward where the break
        // falls.
        String[] splitTitle = title.split(" ");
        if (splitTitle.length < 2) {
            return title;
        }
        // For 5 words, (5-1)/2 = 2 and the decrement makes it 1, so the break follows the second
        // word. For 2 words, middle starts at 0 and is left at 0, so the break follows the first
        // word.
        int middle = (splitTitle.length - 1) / 2;
        if (middle > 0) {
            middle --;
        }
        if (middle < 0) {
            return title;
        }
        if (middle == splitTitle.length - 1) {
            return title;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < splitTitle.length; i++) {
            sb.append(splitTitle[i]);
            // Every word, including the last, gets a trailing space, and the newline comes after
            // the space that follows word middle. For example, "a b c" becomes "a \nb c ".
            sb.append(" ");
            if (i == middle) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public interface OnTagClickListener {
        void onTagClick(View view, CateTag tag, int position);
    }
}
