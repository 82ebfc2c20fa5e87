/*
 * Builds the custom RemoteViews for a push notification from a PushItem and an optional bitmap. It
 * picks one of three layouts with ROM checks.
 */
package push.notification.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.brivotec.push.R;
import com.brivotec.push.domain.PushItem;

import e.u.ui.rom.RomDetector;
import e.u.q0.notify.NotificationHelper;

public class DefaultRemoteViewFactory implements RemoteViewFactory {

  public Context context;
  public DefaultRemoteViewFactory(Context context) {
    this.context = context;
  }

  @Override
  public RemoteViews createView(Bitmap bitmap, PushItem item) {
    int layoutRes = getLayoutRes();
    RemoteViews view = new RemoteViews(context.getPackageName(), layoutRes);
    // A null bitmap leaves the layout's own image in news_imageview.
    if (bitmap != null) {
      view.setImageViewBitmap(R.id.news_imageview, bitmap);
    }

    view.setTextViewText(R.id.news_item_title_tv, item.i);
    // The play icon is set only when item.c() returns true; otherwise the layout's default stays.
    if (item.c()) {
      view.setImageViewResource(R.id.news_play_icon, R.drawable.push_ic_play);
    }
    return view;
  }

  public final int getLayoutRes() {
    // RomDetector.isMiui is checked first, so its layout wins even when isRestrictedRom is also
    // true.
    if (RomDetector.isMiui()) {
      return R.layout.push_notification_news_item_mi;
    } else if (NotificationHelper.isRestrictedRom()) {
      return R.layout.push_notification_news_item_bg;
    } else {
      return R.layout.push_notification_news_item;
    }
  }
}
