/*
 * Contract for producing notification RemoteViews from a bitmap and a PushItem.
 */
package push.notification.view;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.brivotec.push.domain.PushItem;

public interface RemoteViewFactory {

  RemoteViews createView(Bitmap bitmap, PushItem item);
}
