// Stand-in for the Facebook SDK's LoginManager under its shrunk name: hands on to
// com.facebook.login.LoginManager.
package e.m.z;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;

import java.util.Collection;

public class f_2 extends LoginManager {
    public static final f_2 instance = new f_2();

    /** getInstance() */
    public static f_2 e() {
        return instance;
    }

    /** registerCallback(callbackManager, callback) */
    public void u(CallbackManager callbackManager, FacebookCallback<g_2> callback) {
        registerCallback(callbackManager, callback);
    }

    /** logOut() */
    public void q() {
        logOut();
    }

    /** logInWithReadPermissions(activity, permissions) */
    public void m(Activity activity, Collection<String> permissions) {
        logInWithReadPermissions(activity, permissions);
    }
}
