/*
 * Sends profile changes through two services and reports the outcome to an attached
 * UpdateProfileMvpView. On success each update calls onUpdated and posts a TaggedUser(2) event on
 * the default EventBus. On failure it calls onFailed with the request error. updateProfile shows
 * loading first and drops both the request and its reply while no view is attached; updateName has
 * no such checks.
 */
package app.audio.matching.record;

import com.brivotec.audio.matching.dialog.UpdateProfileMvpView;
import com.simple.mvp.SafePresenter;
import com.syvano.TGUser;

import app.audio.AudioSocialRepository;
import app.error2.RequestError;
import app.model.TaggedUser;
import app.net.service.ProfileService;
import app.query.BooleanQuery;
import app.query.DataQuery;
import de.greenrobot.event.EventBus;

public class UpdateProfilePresenter extends SafePresenter<UpdateProfileMvpView> {

    public final AudioSocialRepository updateService;

    public final ProfileService userService;

    public UpdateProfilePresenter() {
        updateService = new AudioSocialRepository();
        userService = new ProfileService();
    }

    /**
     * Sends the given value through updateUserGender2. Success needs a non-null true result; a
     * null or false result goes to onFailed.
     */
    public void updateName(String gender) {
        updateService.updateUserGender2(gender, new BooleanQuery() {
            @Override
            public void onComplete(RequestError error, Boolean result) {
                if (result != null && result) {
                    getView().onUpdated();
                    EventBus.getDefault().post(new TaggedUser(2));
                } else {
                    getView().onFailed(error);
                }
            }
        });
    }

    public void updateProfile(TGUser userInfo) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        userService.updateProfile(userInfo, new DataQuery<TGUser>() {
            @Override
            public void onComplete(RequestError error, TGUser user) {
                // The reply can arrive after the view has detached, so it is dropped in that case.
                if (!isViewAttached()) {
                    return;
                }
                // Success needs no error and a returned user with an id. A reply with no error but
                // a missing user or id still goes to onFailed, with a null error.
                if (error == null && user != null && user.hasId()) {
                    getView().onUpdated();
                    EventBus.getDefault().post(new TaggedUser(2));
                } else {
                    getView().onFailed(error);
                }
            }
        });
    }
}
