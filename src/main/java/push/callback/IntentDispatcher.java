/*
 * Contract for handing an Intent to a PushNotifier for dispatch.
 */
package push.callback;

import android.content.Intent;

import push.notification.PushNotifier;

/**
 * 用于派发Intent请求
 */
public interface IntentDispatcher {

  void dispatch(PushNotifier notifier, Intent intent);
}
