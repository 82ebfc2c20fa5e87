/*
 * Hook that lets callers inspect or alter the click Intent built for a PushItem.
 */
package push.notification;

import android.content.Intent;

import com.brivotec.push.domain.PushItem;

/**
 * 提供查看item数据的能力
 */
public interface PushIntentHandler {

  void onCreateIntent(Intent intent, PushItem item);
}
