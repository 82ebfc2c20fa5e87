package com.syvano.search;

import com.simple.mvp.views.LoadingMvpView;
import com.syvano.FeedCategory;

import java.util.List;

/**
 * The tag search screen: the tags found for a query, and the tag the user created.
 */
public interface SearchTagView extends LoadingMvpView {
    void onSearchTags(List<FeedCategory> tags);

    void onCreateTag(FeedCategory tag);
}
