/*
 * Forwards an Intent to the given PushNotifier's start method, and drops the call when either
 * argument is null.
 */
package push.callback;

import android.content.Intent;

import push.notification.PushNotifier;

public class DefaultIntentDispatcher implements IntentDispatcher {

  @Override
  public void dispatch(PushNotifier notifier, Intent intent) {
    // 没有监听或者数据不合法
    if (notifier == null || intent == null) {
      return;
    }
    // 交给监听者处理跳转事件
    notifier.start(intent);
  }
}
