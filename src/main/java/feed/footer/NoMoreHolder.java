/*
 * Renders the end-of-list footer text. On the nearby page it builds a two-line message with a
 * colored, underlined "Trending" word that asks the running main screen to show trending content
 * when tapped; on other pages it shows a plain no-more-contents string. The footer ignores feed
 * item clicks.
 */
package feed.footer;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.share.max.R;
import com.share.max.mvp.main.MainActivity;
import com.syvano.Feed;

import e.u.ui.callback.ItemClickListener;
import app.feed.holder.FeedViewHolder;
import app.userconfig.LanguageManager;

public class NoMoreHolder extends FeedViewHolder {
    public TextView noMoreText;

    public NoMoreHolder(View itemView) {
        super(itemView);
        this.noMoreText = (TextView) findView(R.id.tv_no_more_contents);
    }

    @Override
    public void attachLegacy(int index, Feed feed) {
        if ("nearby".equalsIgnoreCase(pagePos)) {
            SpannableStringBuilder span = new SpannableStringBuilder();
            Context context = getContext();
            String noContent = context.getString(R.string.bottom_no_contents);
            String more = context.getString(R.string.bottom_more_fun);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F9A717"));
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // English puts the link word after the second line's text, while other languages place
            // it in front, so in that branch the span offsets are computed by hand.
            if ("en".equalsIgnoreCase(LanguageManager.getInstance().getEffectiveLanguage())) {
                SpannableStringBuilder tmp = new SpannableStringBuilder("Trending");
                tmp.setSpan(colorSpan, 0, tmp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tmp.setSpan(underlineSpan, 0, tmp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.append(noContent).append("\n").append(more).append(tmp);
            } else {
                StringBuilder tmp = new StringBuilder(noContent).append("\n");
                // start is the first index of the second line: with a 20-character first string it
                // is 21, so the spans cover indices 21 up to, but not including, 29.
                int start = tmp.length();
                span = new SpannableStringBuilder(tmp.append("Trending ").append(more).toString());
                // Highlight the 8 characters of "Trending"
                span.setSpan(colorSpan, start, start + 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(underlineSpan, start, start + 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            noMoreText.setText(span);
            noMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The main screen is looked up statically; if no instance is available the tap
                    // does nothing.
                    MainActivity instance = MainActivity.getMainInstance();
                    if (instance != null) {
                        instance.showTrending();
                    }
                }
            });
        } else {
            noMoreText.setText(com.brivotec.ui.R.string.no_more_contents);
        }
    }

    /**
     * Left empty, so the feed's item click listener is never attached to this footer.
     */
    @Override
    public void bindClick(Feed feed, ItemClickListener<Feed> listener) {

    }
}
