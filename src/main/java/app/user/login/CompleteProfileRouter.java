/*
 * Routes to CompleteProfileActivity after login, marks the bundle with from_login true, and logs
 * userinfo_show2 with source "login" once the route call returns.
 */
package app.user.login;

import android.content.Context;
import android.os.Bundle;

import com.brivotec.user.ui.profile.edit.newuser.CompleteProfileActivity;

import app.user.analytics.Analytics;

public class CompleteProfileRouter extends BaseRouter {


  public CompleteProfileRouter() {
    super(CompleteProfileActivity.class);
  }

  @Override
  public void route(Context context, Bundle bundle) {
    // A null bundle is passed on without the mark.
    if (bundle != null) {
      bundle.putBoolean("from_login", true);
    }
    super.route(context, bundle);
    Analytics.logUserInfoShow("login");
  }
}
