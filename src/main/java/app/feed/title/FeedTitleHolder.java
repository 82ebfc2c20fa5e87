/*
 * Shows a feed's title as a large centred text card with the tag views set beside it. The first
 * bindView looks up the views once, stores the screen width in a static field and makes the title
 * at least that tall. bindData fills the tag views, sets the background colour from the feed and
 * then calls updateTitleLayout. That method sizes and measures the title at the card width, and
 * shows the see-full-text button when it runs past twelve lines. The button opens a dialog with
 * the full text.
 */
package app.feed.title;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.widget.TextView;

import com.share.max.R;
import com.syvano.Feed;

import app.feed.card.BaseFeedHolder;
import app.feed.fulltext.FullTextDialog;
import device.info.TextBitmapFactory;
import app.core.ui.DisplayUtils;

public class FeedTitleHolder extends BaseFeedHolder<Feed> {

  /**
   * Shared by all instances and filled by the first bindView; zero means not yet measured.
   */
  public static int contentWidth;
  public TextView titleView, tagView, titleTagView;
  public View seeFullTextButton;
  public StaticLayout layout;

  @Override public void bindData(Feed feed, int position) {
    super.bindData(feed, position);
    mItem = feed;
    final String title = mItem.title;
    // With the title blank, setupFeedTitle fills only the tag views. The title must be restored
    // because updateTitleLayout reads it.
    mItem.title = "";
    setupFeedTitle(tagView, titleTagView, feed);
    mItem.title = title;
    titleView.setBackgroundColor(feed.getStartColor());
    updateTitleLayout();
    setupContentViewClickListener(itemView, titleView, mItem, position);
  }

  @Override public void bindView(View itemView) {
    super.bindView(itemView);
    if (contentWidth == 0) {
      contentWidth = DisplayUtils.getScreenWidth(itemView.getContext());
    }
    // A null tagView marks views not yet looked up, so a second bindView adds no second click
    // listener.
    if (tagView == null) {
      tagView = (TextView) findViewById(R.id.tv_feed_tag);
      titleView = (TextView) findViewById(R.id.tv_news_title);
      titleView.setMinHeight(contentWidth);
      titleTagView = (TextView) findViewById(R.id.tv_news_tag);
      seeFullTextButton = findViewById(R.id.see_full_text_button);
      seeFullTextButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // mItem stays null until the first bindData.
          if (mItem != null) {
            new FullTextDialog(view.getContext(), mItem).show();
          }
        }
      });
    }
  }

  /**
   * Needs bindView to have run first, because it uses contentWidth, titleView and the button.
   */
  public final void updateTitleLayout() {
    String content = mItem.title;
    // The text size is set before the measurement because StaticLayout measures with the title
    // view's own paint.
    float textSize = TextBitmapFactory.estimateHeight(content, 24);
    titleView.setTextSize(textSize);
    int padding = DisplayUtils.dpToPx(titleView.getContext(), 15.0F);
    // With a 1080 px screen and 15 dp at density 3 (45 px), text wraps at 990 px.
    int targetWidth = contentWidth - padding * 2;
    layout = new StaticLayout(content, titleView.getPaint(), targetWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
    // Only a 13th line triggers the button.
    if (layout.getLineCount() > 12) {
      seeFullTextButton.setVisibility(View.VISIBLE);
      // Three times the bottom padding leaves room for the button under the text.
      titleView.setPadding(padding, padding, padding, padding * 3);
    } else {
      seeFullTextButton.setVisibility(View.GONE);
      titleView.setPadding(padding, padding, padding, padding);
    }
    titleView.setText(content);
  }
}
