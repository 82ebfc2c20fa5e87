/*
 * Creates and searches feed tags for the view. Each method shows loading, calls CategoryApi, then
 * hides loading and passes the result to the view. The request error is never checked, so the view
 * receives the data argument exactly as the callback delivers it. Both the calls and the callbacks
 * go to m() with no attachment check.
 */
package search.tag;

import app.callback4.Callback;
import app.error2.RequestError;
import app.net.service.CategoryApi;
import app.query.CategoryQuery;
import app.userconfig.LanguageManager;

import com.simple.mvp.SafePresenter;
import com.syvano.FeedCategory;
import com.syvano.search.SearchTagView;

import java.util.List;

public class SearchTagPresenter extends SafePresenter<SearchTagView> {
    public final CategoryApi repository = new CategoryApi();

    public void createTag(String tagName) {
        m().showLoading();
        repository.createTag2(tagName, new Callback<FeedCategory>() {
            @Override
            public void onComplete(RequestError error, FeedCategory data) {
                m().dimissLoading();
                m().onCreateTag(data);
            }
        });
    }

    public void searchTags(String query) {
        m().showLoading();
        // The search is scoped to the current language code from LanguageManager.
        repository.searchTag2(LanguageManager.getInstance().getLanguageCode(), query, new CategoryQuery() {
            @Override
            public void onComplete(RequestError error, List<FeedCategory> data) {
                m().dimissLoading();
                m().onSearchTags(data);
            }
        });
    }
}
