/*
 * Turns a PushMessage into a posted notification. handle drops null messages and ids that
 * PushManager's store reports as duplicates, records SDK extras, converts the Bundle to a PushItem
 * and calls showNotification. showNotification builds the click intent, then either decodes a
 * bundled placeholder or asks PushManager to load an image whose callback resumes the same path.
 * showWithBitmap builds a custom-view notification, falling back to a plain one, and
 * postNotification attaches a dismissal broadcast, posts it and logs a show event. Taps and
 * dismissals go to PushClickReceiver and PushClearReceiver broadcasts, while start separately
 * launches targetActivity.
 */
package push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.brivotec.push.R;
import com.brivotec.push.domain.PushItem;
import com.brivotec.push.receivers.PushClearReceiver;
import com.brivotec.push.receivers.PushClickReceiver;

import push.PushManager;
import push.callback.BitmapCallback;
import push.message.PushMessage;
import push.notification.view.DefaultRemoteViewFactory;
import push.notification.view.RemoteViewFactory;
import e.u.q0.notify.NotificationHelper;
import push.stats.PushStats;

import app.core.ui.context.AppContextHolder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class NotificationPusher implements PushNotifier {

  public final List<String> allowedKeys;
  public final Class<?> targetActivity;
  /**
   * Forwarded as the second argument of PushItem.a in buildPushItem.
   */
  public boolean defaultEnabled = true;
  public Context context;
  public NotificationManager notificationManager;
  public RemoteViewFactory viewFactory;
  public PushIntentHandler intentInterceptor;

  public NotificationPusher(
      Class<?> targetActivity, PushIntentHandler interceptor, String... keys) {
    // Holds the types accepted by isAllowed; Arrays.asList gives a fixed-size view of the varargs
    // array, so add or remove would throw.
    this.allowedKeys = Arrays.asList(keys);
    this.targetActivity = targetActivity;
    this.intentInterceptor = interceptor;
    this.context = AppContextHolder.getContext();
    this.notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    this.viewFactory = new DefaultRemoteViewFactory(context);
  }

  public NotificationPusher(Class<?> targetActivity, String... keys) {
    this(targetActivity, null, keys);
  }

  /**
   * 记录推送SDK来源和消息id
   */
  public static void recordStats(Bundle data, String pushId) {
    // Both extras are keyed by the push id; push_sdk is passed unconditionally, as null if
    // missing, while mi_msg_id is passed only when that key exists.
    NotificationHelper.putSecondaryExtra(pushId, data.getString("push_sdk"));
    if (data.containsKey("mi_msg_id")) {
      NotificationHelper.putPrimaryExtra(pushId, data.getString("mi_msg_id"));
    }
  }

  @Override
  public boolean isAllowed(String type) {
    // A null or empty type is never allowed; any other type needs an exact, case-sensitive match
    // with one of the constructor keys.
    if (TextUtils.isEmpty(type)) return false;
    return allowedKeys.contains(type);
  }

  @Override
  public void start(Intent intent) {
    if (intent == null || targetActivity == null || context == null) return;
    // setClass overrides any component already in the intent, so the launch always goes to
    // targetActivity. NEW_TASK is required when starting an activity from a non-Activity context.
    intent.setClass(context, targetActivity);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }


  @Override
  public final void handle(PushMessage message) {
    try {
      if (message == null) {
        return;
      }
      // 判断是否重复
      if (PushManager.getInstance().getStore().isDuplicate(message)) {
        return;
      }
      // 记录数据
      recordStats(message.getBundle(), message.getPushId());

      // 展示通知
      PushItem pushItem = buildPushItem(message);
      showNotification(pushItem);
    } catch (Exception e) {
      // Any exception becomes an IllegalStateException while PushManager reports the app in the
      // foreground, and is only printed in the background.
      if (PushManager.getInstance().isForeground()) {
        throw new IllegalStateException(getClass().getSimpleName() + " => 推送处理异常 !!!!");
      } else {
        e.printStackTrace();
      }
    }
  }

  public PushItem buildPushItem(PushMessage message) {
    return PushItem.a(message.getBundle(), defaultEnabled);
  }

  public Intent buildClearIntent(int pushId, int notifyId) {
    Intent clearIntent = new Intent(context, PushClearReceiver.class);
    clearIntent.putExtra("notify_id", notifyId);
    clearIntent.putExtra("push_id", pushId);
    return clearIntent;
  }

  public Intent buildClickIntent(PushItem pushItem) {
    Intent intent = new Intent(context, PushClickReceiver.class);
    intent.putExtra("push_id", pushItem.d);
    intent.putExtra("key_push_item", pushItem);

    // 设置intent的包名，发送显式广播
    intent.setPackage(context.getPackageName());
    // A data URI unique per millisecond keeps intents from comparing equal under
    // Intent.filterEquals, so PendingIntents for different pushes are not merged; setPackage keeps
    // the broadcast inside this app.
    intent.setData(Uri.parse("push://" + System.currentTimeMillis()));
    // The interceptor runs last, so it can override any extra set above.
    if (this.intentInterceptor != null) {
      this.intentInterceptor.onCreateIntent(intent, pushItem);
    }
    return intent;
  }

  public PendingIntent buildPendingIntent(Intent intent) {
    // The millisecond timestamp truncated to int is the request code, and FLAG_UPDATE_CURRENT
    // replaces the extras of a matching existing PendingIntent.
    return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public NotificationCompat.Builder buildNotificationBuilder() {
    Calendar instance = Calendar.getInstance();
    int currentHour = instance.get(Calendar.HOUR_OF_DAY);
    // Quiet hours are 00:00 to 07:59 local time: at hour 7 silent is true, at hour 8 it is false.
    boolean silent = currentHour >= 0 && currentHour < 8;
    return createBuilder(silent);
  }

  public NotificationCompat.Builder createBuilder(boolean silent) {
    // setWhen adds 2 × 86,400,000 ms (two days) to now, and the 2L operand makes the product a
    // long. In silent hours the builder keeps its default priority and gets no sound or vibration
    // defaults.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        // 通知在用户点击时自动移除
        .setAutoCancel(true).setShowWhen(true).setSmallIcon(getSmallIconRes())
        .setWhen(1000 * 60 * 60 * 24 * 2L + System.currentTimeMillis());

    // 夜间禁止声音和震动
    if (!silent) {
      // DEFAULT_ALL enables sound, vibration and lights.
      builder.setPriority(NotificationCompat.PRIORITY_MAX).setDefaults(Notification.DEFAULT_ALL);
    }

    // A group key unique to the current millisecond keeps each notification in its own group on
    // Android N and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      builder.setGroup(String.valueOf(System.currentTimeMillis()));
    }
    /* Android O: 为每个通知关联channel */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // From Android O a notification needs a channel id; here it is read from a string resource.
      String channelId = context.getString(R.string.mrcd_default_notification_channel);
      builder.setChannelId(channelId);
    }
    return builder;
  }

  public int getSmallIconRes() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.push_statusbar_icon_21
        : R.drawable.push_statusbar_icon;
  }

  public void showNotification(PushItem pushItem) {
    final Intent intent = buildClickIntent(pushItem);

    // When pushItem.h is empty, the bundled placeholder is decoded synchronously. Otherwise
    // PushManager.notifyListener receives pushItem.h and a callback that finishes the notification
    // with the bitmap it delivers.
    if (TextUtils.isEmpty(pushItem.h)) {
      Bitmap defaultBitmap =
          BitmapFactory.decodeResource(this.context.getResources(), R.drawable.push_loading_image);
      showWithBitmap(pushItem, intent, defaultBitmap);
    } else {
      PushManager.getInstance().notifyListener(pushItem.h, new BitmapCallback() {
        @Override
        public void onLoaded(Bitmap bitmap) {
          // 显示加载图片
          showWithBitmap(pushItem, intent, bitmap);
        }
      });
    }
  }

  public void applyContent(NotificationCompat.Builder builder, String title, String content) {
    if (builder != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // The ticker is set only on Lollipop and later; an empty title falls back to the app_name
        // string.
        builder.setTicker(content);
      }
      builder.setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
              .setContentText(content);
    }
  }

  public void postNotification(PushItem item, int notifyId, Notification notification) {
    try {
      // 通知被移除时发送清理广播
      Intent clearIntent = buildClearIntent(notifyId, notifyId);
      PendingIntent pendingIntent = buildPendingIntent(clearIntent);
      // deleteIntent sends the PushClearReceiver broadcast when the notification is dismissed; any
      // Throwable here is printed and never reaches handle.
      notification.deleteIntent = pendingIntent;
      notificationManager.notify(notifyId, notification);
      // The show event is logged only after notify returns without throwing.
      PushStats.trackShow(item);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public void showWithBitmap(PushItem pushItem, Intent intent, Bitmap bitmap) {
    // The same truncated timestamp is the notification id and the notify_id extra. It is added
    // before buildPendingIntent runs, so the click PendingIntent carries it.
    int notifyId = (int) System.currentTimeMillis();
    intent.putExtra("notify_id", notifyId);
    Bitmap finalBitmap = bitmap;
    Notification notification = null;
    try {
      // bitmap may be null here; the factory then leaves the layout's own image in place.
      RemoteViews remoteViews = viewFactory.createView(finalBitmap, pushItem);

      NotificationCompat.Builder builder =
          buildNotificationBuilder().setContent(remoteViews).setContentIntent(buildPendingIntent(intent));
      applyContent(builder, pushItem.i, pushItem.i);
      notification = builder.build();

      // 添加RemoteViews
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // The same custom view is reused for heads-up display on Lollipop and later, and as the
        // expanded view on Jelly Bean and later.
        notification.headsUpContentView = remoteViews;
      }
      // 添加大通知栏
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        notification.bigContentView = remoteViews;
      }
    } catch (Exception e) {
      // If view creation or build throws, a plain text notification with the same click intent is
      // posted instead.
      e.printStackTrace();
      // 自定义视图失败时使用普通通知
      NotificationCompat.Builder fallback =
          buildNotificationBuilder().setContentIntent(buildPendingIntent(intent));
      applyContent(fallback, pushItem.i, pushItem.i);
      notification = fallback.build();
    }
    postNotification(pushItem, notifyId, notification);
  }
}
