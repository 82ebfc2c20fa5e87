/*
 * Wraps a push payload Bundle, given directly or converted from a string map, and reads its fields
 * by key. isValid accepts a message only if it has a non-empty push id that the shared
 * PushFilterHolder filter does not filter, and a non-empty type. For the single_all type it also
 * needs the feed id to pass that filter.
 */
package push.message;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import push.filter.PushFilterHolder;
import e.u.q0.notify.NotificationHelper;

import java.util.Map;

public class PushMessage {

  public final Bundle bundle;

  public PushMessage(@NonNull Bundle data) {
    this.bundle = data;
  }

  public PushMessage(@NonNull Map<String, String> dataMap) {
    this.bundle = NotificationHelper.toBundle(dataMap);
  }

  public static PushMessage fromMap(@NonNull Map<String, String> dataMap) {
    return new PushMessage(dataMap);
  }

  public Bundle getBundle() {
    return bundle;
  }

  public String getFeedId() {
    return bundle.getString("feed_id", "");
  }

  public String getImgUrl() {
    return bundle.getString("img_url");
  }

  /**
   * Returns an empty string rather than null when push_id is absent, so callers can test it with
   * TextUtils.isEmpty.
   */
  public String getPushId() {
    return bundle.getString("push_id", "");
  }

  public String getTitle() {
    return bundle.getString("title");
  }

  public String getType() {
    return bundle.getString("type");
  }

  public boolean isValid() {
    // 无效的push id
    if (TextUtils.isEmpty(getPushId())) {
      return false;
    }

    // 被过滤push
    if (PushFilterHolder.getInstance().isFiltered(getPushId())) {
      return false;
    }

    // 没有类型
    String type = getType();
    if (TextUtils.isEmpty(type)) {
      return false;
    }

    // single_all 类型按 feed id 过滤
    if (isSingleAll() && PushFilterHolder.getInstance().isFiltered(getFeedId())) {
      return false;
    }
    return true;
  }

  /**
   * True only when type equals "single_all" exactly; a null type gives false.
   */
  public boolean isSingleAll() {
    String type = getType();
    return "single_all".equals(type);
  }

  @Override
  public String toString() {
    return "PushMessage{" + "mData=" + bundle + '}';
  }
}
