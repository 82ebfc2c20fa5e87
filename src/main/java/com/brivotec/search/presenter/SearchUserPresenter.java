/*
 * Runs a paged user search through the repository and reports the outcome to the attached view.
 * showLoading comes before the request and dismissLoading when the callback arrives; then exactly
 * one of the success or failure callbacks fires, carrying the caller's isLoadMore flag so the view
 * can tell a first page from an appended one.
 */
package com.brivotec.search.presenter;

import com.simple.mvp.SafePresenter;

import app.mvp.view.MvpView;
import app.user.search.UserListResult;
import app.user.search.repository.SearchRepository;

public class SearchUserPresenter extends SafePresenter<SearchUserPresenter.SearchUserView> {

    public SearchRepository searchRepository;

    public interface SearchUserView extends MvpView {

        void onSearchUserSuccess(UserListResult result, boolean isloadMore);

        void onSearchUserFailure(int code, String msg, boolean isLoadMore);

        void showLoading();

        void dismissLoading();
    }

    public SearchUserPresenter() {
        searchRepository = new SearchRepository();
    }

    public void searchUsers(String key, int page, int pageNum, boolean isLoadMore) {
        getView().showLoading();

        searchRepository.searchUsers(key, page, pageNum, (error, result) -> {
            getView().dismissLoading();

            // A null error together with a null result still counts as failure, reported as code
            // -1 with the message "unknow".
            if (error == null && result != null) {
                getView().onSearchUserSuccess(result, isLoadMore);
            } else {
                getView().onSearchUserFailure(
                        error == null ? -1 : error.code,
                        error == null ? "unknow" : error.reason,
                        isLoadMore
                );
            }
        });
    }
}
