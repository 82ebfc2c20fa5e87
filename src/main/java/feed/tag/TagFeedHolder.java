/*
 * Tag-page variant of the image card holder whose card does nothing on double clicks and never
 * opens the immersive feed screen.
 */
package feed.tag;

import android.text.TextUtils;
import android.view.View;

import com.syvano.Feed;

import feed.news.ImageCardHolder;
import feed.news.NewsCardHolder;

public class TagFeedHolder extends ImageCardHolder {
    public TagFeedHolder(View itemView, NewsCardHolder newsCard) {
        super(itemView, newsCard);
    }

    @Override
    public void attachLegacy(int scenario, Feed feed) {
        super.attachLegacy(scenario, feed);
    }

    public static class TagNewsCard extends NewsCardHolder {
        @Override
        public void performDoubleClick(View view, View otherView, Feed feed, int position) {

        }

        @Override
        public void clickContentView(View view, Feed feed, int position) {
            // Returns early on an empty title; otherwise it only inspects the title and starts no
            // screen.
            if (TextUtils.isEmpty(feed.title)) {
                return;
            }

            if (feed.title.contains("|")) {
                String[] split = feed.title.split("\\|");
            }
        }
    }
}
