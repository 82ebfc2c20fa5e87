/*
 * Loads users recommended for following and follows a chosen batch of them, reporting each outcome
 * to the attached view. Both requests first check connectivity through the application instance.
 * Each callback returns early once the view has detached, so a late response never reaches a view
 * that is gone. A fetch counts as a success only when there is no error and the returned list is
 * non-empty.
 */
package ui.recfollow;

import app.presenter.BasePresenter;
import app.net.service.UserService;
import app.query.BooleanQuery;
import app.query.DataQuery;
import app.error2.RequestError;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.main.fragment.rec.RecFollowView;
import com.syvano.TGUser;

import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;

import java.util.List;

/**
 * 推荐用户关注
 */
public class RecFollowPresenter extends BasePresenter<RecFollowView<TGUser>> {
    public final UserService followApi = new UserService();

    /**
     * fetch users that recommend to follow.
     */
    public void refresh() {
        fetchUsers(false);
    }

    /**
     * fetch the users.
     * @param render if true, the loading indicator is not shown
     */
    public void fetchUsers(boolean render) {
        // When offline, the view hears of failure at once and no loading indicator is shown, so
        // there is nothing to dismiss.
        if(!isNetworkAvailable()) {
            if(isViewAttached()) getView().onFetchFailed();
            return;
        }

        if(isViewAttached() && !render) {
            getView().showLoading();
        }

        // The render flag goes to the service call as well as to the view's success callback.
        followApi.fetchRecommendedUsers(render, new DataQuery<List<TGUser>>() {
            @Override
            public void onComplete(RequestError error, List<TGUser> result) {
                if(!isViewAttached()) return;
                if(error == null && CollectionUtils.isNotEmpty(result)) {
                    getView().onFetchSuccess(render, result);
                }
                else getView().onFetchFailed();
                // Loading is dismissed after either outcome, including when render kept it from
                // being shown.
                getView().dimissLoading();
            }
        });
    }

    /**
     * follow users.
     * @param userIds ids of the users to follow
     */
    public void followUsers(List<String> userIds) {
        // When offline, the view gets neither followSuccess nor followFailed.
        if(!isNetworkAvailable()) return;

        followApi.followBatchUsers2(userIds, new BooleanQuery() {
            @Override
            public void onComplete(RequestError error, Boolean success) {
                if(!isViewAttached()) return;
                // Only the Boolean decides the outcome, and the error argument is not checked; a
                // null result counts as failure.
                if(success != null && success) getView().followSuccess();
                else getView().followFailed();
            }
        });
    }

    public final boolean isNetworkAvailable() {
        if(!DisplayUtils.isNetworkConnected(ShareMaxApp.getInstance())) {
            return false;
        }
        return true;
    }

}
