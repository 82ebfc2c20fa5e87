/*
 * Holds one URL callback and one boolean listener in static fields shared by the whole process;
 * each setter replaces the previous value.
 */
package app.config3;

import app.config.callback.BooleanCallback;
import app.config.callback.UrlCallback;

public class ConfigHandlers {

  public static UrlCallback callback;

  public static BooleanCallback listener;

  public static void setDebug(boolean debug) {
  }

  public static void setCallback(UrlCallback callback) {
    ConfigHandlers.callback = callback;
  }


  public static void setListener(BooleanCallback listener) {
    ConfigHandlers.listener = listener;
  }
}
