/*
 * Registers a RemoteConfigHandler with the shared RemoteConfig, then starts a background fetch
 * tied to the given activity.
 */
package app.config3;

import android.app.Activity;

import app.remoteconfig.RemoteConfig;

public class LaunchHelper {

  public static void launch(Activity activity) {
    RemoteConfig.getInstance().addListener(new RemoteConfigHandler());
    RemoteConfig.getInstance().fetchInBackground(activity);
  }
}
