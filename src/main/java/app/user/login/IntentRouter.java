/*
 * Single-method contract: route from a given Context using a Bundle of arguments.
 */
package app.user.login;

import android.content.Context;
import android.os.Bundle;

public interface IntentRouter {

  void route(Context context, Bundle bundle);
}
