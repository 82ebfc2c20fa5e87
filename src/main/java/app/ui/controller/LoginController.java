/*
 * Runs the login step of a view controller flow: start opens either the profile-completion screen
 * or the login screen, and EventBus events later report the outcome through complete or cancel, or
 * trigger a full logout.
 */
package app.ui.controller;

import android.view.View;

import app.dialog3.PositionHolder;
import app.session.SessionManager;
import app.user.event.EmptyEvent;
import app.userconfig.UserSession;
import app.verify.login.EmptyPlaceholder;

import com.syvano.login.TGLoginActivity;
import com.syvano.verify.signin.CompleteUserActivity;

import de.greenrobot.event.EventBus;

public class LoginController extends ViewController {

    @Override
    public void bind(View view, ViewControllerListener listener) {
        super.bind(view, listener);
        // Registration happens in bind and is undone only in stop, so each bind needs a matching
        // stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void start() {
        // Nothing opens while verification is pending or when no view is bound.
        if (UserSession.getInstance().isPendingVerification() || getContext() == null) {
            return;
        }

        // A logged-in user whose isAndroid check is false is sent to complete the profile instead
        // of to login.
        if (UserSession.getInstance().isLoggedIn() && !UserSession.getInstance().getUser().isAndroid()) {
            CompleteUserActivity.start(getContext(), true, "login");
            return;
        }
        com.syvano.login.TGLoginActivity.start(getContext(), false);
    }

    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EmptyPlaceholder event) {
        if (getContext() == null) {
            return;
        }
        SessionManager.getInstance().logout(this.getContext());
    }

    public void onEventMainThread(PositionHolder holder) {
        int position = holder.position;
        // Only positions 100 and 200 act, completing or cancelling the flow; any other value is
        // ignored.
        if (position == 100) {
            complete();
        } else if (position == 200) {
            cancel();
        }
    }

    public void onEventMainThread(EmptyEvent event) {
        complete();
    }
}
