/*
 * Loads a user's profile through the repository from LoginCenter and hands it to the bound view.
 * The loading state is shown first only when the passed user lacks an account type.
 */
package ui.profile;

import android.text.TextUtils;

import com.brivotec.user.domain.User;
import com.brivotec.user.ui.profile.ProfileMvpView;
import com.simple.mvp.SafePresenter;

import app.error2.RequestError;
import app.user.repository.UserCallback;
import app.user.repository.UserRepository;

import login.core.LoginCenter;

public class ProfilePresenter extends SafePresenter<ProfileMvpView> {
    UserRepository userService;

    public ProfilePresenter() {
        this.userService = LoginCenter.getInstance().getRepositoryFactory().getUserRepository();
    }

    /**
     * Shows loading when the user has no account type, then fetches the profile by the user's id.
     */
    public void loadProfile(User passUser) {
        if (passUser != null && TextUtils.isEmpty(passUser.accountType)) {
            m().showLoading();
        }

        fetchProfile(passUser.id);
    }

    /**
     * 请求个人信息
     */
    public void fetchProfile(String userId) {
        userService.fetchProfile2(userId, new UserCallback() {
            @Override
            public void onComplete(RequestError error, User user) {
                // When n() is false the result is dropped and m() is not touched.
                if (!n()) {
                    return;
                }
                // Loading is dismissed for every delivered response, but the view hears of the
                // user only when one with an id came back; an error leaves the screen without a
                // profile update.
                m().dimissLoading();
                if (user != null && user.hasId()) {
                    m().onFetchUserProfile(user);
                }
            }
        });
    }
}
