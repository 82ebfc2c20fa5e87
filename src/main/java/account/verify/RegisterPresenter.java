/*
 * Drives registration of a TGUser. register drops rapid repeat taps, stops with a toast when there
 * is no network, shows loading, records the referrer code, then picks a UserService call by
 * account type. The "android" type goes through followTgUser and is answered in onRegisterResult;
 * any other type sends the SMS code through followTgUserWithCode and is answered in
 * onRegisterResultWithUser. Both callbacks strip "categories" from the response and save the user
 * through UserSession. When the user has an id they also tag the event log with its did and rebind
 * the push token, then report success or failure to the view, touching it only while n() is true.
 */
package account.verify;

import android.widget.Toast;

import app.analytics2.AnalyticsEvents;
import app.core.ReferrerTracker;
import app.error2.RequestError;
import e.i0.eventlog.EventManager;
import e.u.q0.push.PushTokenManager;
import app.model.TaggedUser;
import app.net.service.UserService;
import e.u.ui.ClickGuard;
import app.core.ui.DisplayUtils;
import app.userconfig.UserSession;

import com.brivotec.user.domain.User;
import com.syvano.TGUser;
import com.syvano.compose.R;
import com.syvano.verify.RegisterView;

import org.json.JSONObject;

public class RegisterPresenter extends app.mvp.base.MvpPresenter<RegisterView> {
    public final UserService accountRepository = new UserService();

    public final void handleRegisterError(final RequestError error) {
        // Only error code 81008 broadcasts an AccountEvent of type 0; other failures are left to
        // the view's onRegisterFailed.
        if (error != null && error.code == 81008) {
            de.greenrobot.event.EventBus.getDefault().post(AccountEvent.create(0));
        }
    }

    public void register(final TGUser aTGUser, final String smsCode){
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (!DisplayUtils.isNetworkAvailable(k())) {
            Toast.makeText(k(), R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }

        if (n()) {
            m().showLoading();
        }

        // The referrer is set before either request is issued.
        UserService.setReferrerCode(ReferrerTracker.getInstance().getReferrer());

        // Calling equalsIgnoreCase on the literal means a null accountType does not throw and
        // takes the SMS-code branch.
        if ("android".equalsIgnoreCase(aTGUser.accountType)) {
            accountRepository.followTgUser(aTGUser, this::onRegisterResult);
        } else {
            accountRepository.followTgUserWithCode(aTGUser, smsCode, this::onRegisterResultWithUser);
        }
    }

    /**
     * The response is saved before the view check, so the session is updated even when no view is
     * attached. Failure is reported when there is an error, no saved user, or a user without an
     * id.
     */
    public final void onRegisterResultWithUser(final RequestError error, final JSONObject response) {
        User currentUser = null;
        if (response != null) {
            // optBoolean yields false when the key is missing, so such a response is also logged
            // as a very first open.
            if (!response.optBoolean("did_registered")) {
                AnalyticsEvents.logVeryFirstOpen();
            }
            response.remove("categories");
            UserSession session = UserSession.getInstance();
            currentUser = session.saveUser(response);
            if (currentUser != null && currentUser.hasId()) {
                // Only this callback posts TaggedUser(4).
                de.greenrobot.event.EventBus.getDefault().post(new TaggedUser(4));
                EventManager.getInstance().setTag(currentUser.did);
                PushTokenManager.GCM_MANAGER.rebindPushToken();
            }
        }

        if (n()) {
            m().dimissLoading();
            if (error != null || currentUser == null || !currentUser.hasId()) {
                m().onRegisterFailed(error);
                handleRegisterError(error);
            } else {
                // response is non-null here, because a non-null currentUser can only come from the
                // response branch.
                m().onRegisterSuccess(response.optBoolean("is_wrong_phone"));
            }
        }
    }

    public final void onRegisterResult(final RequestError error, final JSONObject response) {
        // Unlike onRegisterResultWithUser, this returns before saving anything when n() is false.
        if (!n()) {
            return;
        }

        m().dimissLoading();
        if (error != null || response == null) {
            m().onRegisterFailed(error);
        } else {
            if (!response.optBoolean("did_registered")) {
                AnalyticsEvents.logVeryFirstOpen();
            }
            response.remove("categories");
            final User currentUser = UserSession.getInstance().saveUser(response);

            if (currentUser != null && currentUser.hasId()) {
                EventManager.getInstance().setTag(currentUser.did);
                PushTokenManager.GCM_MANAGER.rebindPushToken();
            }

            // Success is reported even when the saved user is null or has no id; only the tagging
            // and the push rebind depend on that.
            m().onRegisterSuccess(response.optBoolean("is_wrong_phone"));
        }
    }
}
