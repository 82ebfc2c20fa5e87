/*
 * Contract for handling push messages, checking allowed types and launching intents.
 */
package push.notification;

import android.content.Intent;

import push.message.PushMessage;

public interface PushNotifier {

  void start(Intent intent);

  boolean isAllowed(String type);

  void handle(PushMessage message);
}
