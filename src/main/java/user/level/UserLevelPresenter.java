/*
 * Fetches the current user's experience info ("me") and the list of level rewards, and copies
 * level, isMax and isVip into DefaultSession. The static show path works without a view: it
 * records the level through UserLevelConfig and pops UserLevelDialog only when the stored level
 * went up and the context still leads to a live activity. loadLevelRewards and refreshUserLevel
 * instead report their results to the attached UserLevelView.
 */
package user.level;

import android.app.Activity;
import android.content.Context;

import com.brivotec.user.ui.profile.level.UserLevelView;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.error2.RequestError;
import app.user.model.ExpInfo;
import app.user.model.LevelInfo;
import app.user.repository.ConfigRepository;
import app.user.repository.UserRepository;
import e.u.session.DefaultSession;
import e.u.ui.ActivityUtils;
import login.core.LoginCenter;

import java.lang.ref.WeakReference;
import java.util.List;

public class UserLevelPresenter extends SafePresenter<UserLevelView> {
    public UserRepository userRepository = LoginCenter.getInstance().getRepositoryFactory().getUserRepository();
    public ConfigRepository levelRepository = LoginCenter.getInstance().getRepositoryFactory().getConfigRepository();

    public static void show(Context context) {
        new UserLevelPresenter().fetchUserLevelAndShow(context);
    }

    public void fetchUserLevelAndShow(Context context) {
        // Held weakly so the pending network callback does not keep a finished screen alive. get()
        // is checked before use for the same reason.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        userRepository.fetchUserLevel2("me", new Callback<ExpInfo>() {
            @Override
            public void onComplete(RequestError error, ExpInfo result) {
                if (result == null) {
                    return;
                }
                // The session is updated before the level-up check, so it is fresh even when no
                // dialog appears.
                DefaultSession.getInstance().setLevel(result.level);
                DefaultSession.getInstance().setPicSendEnabled(result.isMax);
                DefaultSession.getInstance().setDalabaSendEnabled(result.isVip);

                // checkLevelUp is evaluated first and stores the level on every response, even if
                // the context has gone. Example: stored 4 and fetched 5 gives true; fetching 5
                // again gives false; a first fetch, with nothing stored (-1), gives false.
                if (UserLevelConfig.getInstance().checkLevelUp(result.level) && contextRef != null && contextRef.get() != null) {
                    Activity activity = ActivityUtils.findActivity(contextRef.get());
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    UserLevelDialog.show(activity, result);
                }
            }
        });
    }

    public void loadLevelRewards() {
        getView().showLoading();
        levelRepository.fetchLevelRewards(new Callback<List<LevelInfo>>() {
            @Override
            public void onComplete(RequestError error, List<LevelInfo> result) {
                // Loading is hidden and the result passed on even when the request failed, so the
                // view must accept a null list.
                getView().dimissLoading();
                getView().onFetchLevelRewards(result);
            }
        });
    }

    public void refreshUserLevel() {
        userRepository.fetchUserLevel2("me", new Callback<ExpInfo>() {
            @Override
            public void onComplete(RequestError error, ExpInfo result) {
                if (result != null) {
                    DefaultSession.getInstance().setPicSendEnabled(result.isMax);
                    DefaultSession.getInstance().setDalabaSendEnabled(result.isVip);
                    DefaultSession.getInstance().setLevel(result.level);
                }

                // The view is also called with a null result, and in that case the session is left
                // unchanged.
                getView().onFetchUserLevel(result);
            }
        });
    }
}
