/*
 * Loads pages of followers, followed users or visitors for a user id through the shared user
 * repository. Each callback hands its result to showResult, which uses the request's cursor to
 * decide whether the list view replaces its data or appends to it.
 */
package app.user.follow;

import android.text.TextUtils;

import com.brivotec.user.domain.User;
import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.RefreshAndLoadMvpView;

import app.error2.RequestError;
import login.core.LoginCenter;
import app.user.repository.UserListCallback;
import app.user.repository.UserRepository;

import java.util.Collections;
import java.util.List;

public class FollowListPresenter extends SafePresenter<RefreshAndLoadMvpView<User>> {

    public final UserRepository api;

    public FollowListPresenter() {
        this.api = LoginCenter.getInstance().getRepositoryFactory().getUserRepository();
    }

    /**
     * An empty userId sends no request, and the view gets no callback at all.
     */
    public void loadFollowers(String userId, final String cursor) {
        if (!TextUtils.isEmpty(userId)) {
            this.api.fetchFans3(userId, cursor, new UserListCallback() {
                @Override
                public void onComplete(RequestError error, List<User> users) {
                    FollowListPresenter.this.showResult(error, users, cursor);
                }
            });
        }
    }

    public void loadFollowing(String userId, final String cursor) {
        if (!TextUtils.isEmpty(userId)) {
            this.api.fetchFollowing3(userId, cursor, new UserListCallback() {
                @Override
                public void onComplete(RequestError error, List<User> users) {
                    FollowListPresenter.this.showResult(error, users, cursor);
                }
            });
        }
    }

    /**
     * Visitors come from the repository's fetchContacts call, and their results are shown the same
     * way as the other two lists.
     */
    public void loadVisitors(String userId, final String cursor) {
        if (!TextUtils.isEmpty(userId)) {
            this.api.fetchContacts(userId, cursor, new UserListCallback() {
                @Override
                public void onComplete(RequestError error, List<User> users) {
                    FollowListPresenter.this.showResult(error, users, cursor);
                }
            });
        }
    }

    /**
     * Runs only when n() returns true; otherwise the result is dropped.
     */
    public final void showResult(RequestError error, List<User> users, String cursor) {
        if (n()) {
            // a non-empty cursor means this page is appended
            boolean loadMore = !TextUtils.isEmpty(cursor);
            if (error == null) {
                RefreshAndLoadMvpView view = (RefreshAndLoadMvpView) m();
                if (loadMore) {
                    view.onLoadMoreDataSet(users);
                    return;
                }
                view.onRefreshDataSet(users);
                return;
            }
            ((RefreshAndLoadMvpView) m()).onRefreshDataSet(Collections.EMPTY_LIST);
        }
    }
}
