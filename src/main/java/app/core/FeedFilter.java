/*
 * Removes in place every feed whose isKnownType() is false, keeping the order of the rest. A null
 * or empty list is left as is.
 */
package app.core;

import com.syvano.Feed;

import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class FeedFilter {

  public static void filterVisibleFeeds(List<Feed> feedList) {
    if (CollectionUtils.isEmpty(feedList)) {
      return;
    }

    List<Feed> copy = new ArrayList<>(feedList);

    feedList.clear();
    for (Feed item : copy) {
      if (item.isKnownType()) {
        feedList.add(item);
      }
    }
  }
}
