/*
 * Requests feed categories for a type through CategoryApi and hands the list to CategoryView,
 * logging each request and its elapsed time. loadCategories first shows loading and then takes the
 * same path as fetchCategories. View calls go through m() and happen only when n() returns true.
 */
package com.syvano.categories;

import androidx.annotation.NonNull;

import app.analytics2.AnalyticsEvents;
import app.query.CategoryQuery;
import app.net.service.CategoryApi;
import app.mvp.base.MvpPresenter;
import app.mvp.view.MvpView;
import app.error2.RequestError;

import com.simple.mvp.views.LoadingMvpView;
import com.syvano.FeedCategory;

import java.util.List;

public class CategoryPresenter extends MvpPresenter<CategoryPresenter.CategoryView> {

    public final CategoryApi repository;

    public CategoryPresenter(@NonNull CategoryApi repository) {
        this.repository = repository;
    }

    public void loadCategories(final String type, boolean isRefresh, final String key) {
        if (n()) {
            m().showLoading();
        }
        fetchCategories(type, isRefresh, key);
    }

    public void fetchCategories(final String type, boolean isRefresh, final String key) {
        AnalyticsEvents.logCategoryRequest(type, key);
        // The start time is captured before the request so the callback can log elapsed
        // milliseconds; a reply 250 ms later logs 250.
        final long startTime = System.currentTimeMillis();
        repository.fetchCategoriesWithTags2(type, isRefresh, new CategoryQuery() {
            @Override
            public void onComplete(RequestError error, List<FeedCategory> data) {
                AnalyticsEvents.logCategoryResponse(type,  key, System.currentTimeMillis() - startTime);
                if (n()) {
                    // type is passed back with the data so the view can tell which requested type
                    // this list belongs to.
                    m().onFetchedCategories(type, data);
                }
            }
        }, null);
    }

    /**
     * Lets code outside the presenter reach the same object that the presenter uses for its view
     * calls.
     */
    public static MvpView getView(CategoryPresenter presenter) {
        return presenter.m();
    }

    public interface CategoryView extends LoadingMvpView {
        void onFetchedCategories(String type, List<FeedCategory> categories);
    }
}
