/*
 * Remembers every non-empty push id it is asked about in a set, and reports true only from the
 * second sighting on: id "7" gives false, then true.
 */
package push.dedup;

import android.text.TextUtils;

import push.message.PushMessage;

import java.util.HashSet;
import java.util.Set;

public class DuplicateChecker implements DuplicateFilter {

  public final Set<String> sentIds = new HashSet<>();
  @Override
  public boolean isDuplicate(PushMessage message) {
    // A null message or an empty id is not a duplicate and is not stored.
    if(message == null || TextUtils.isEmpty(message.getPushId())){
      return false;
    }
    String pushId = message.getPushId();
    boolean isDuplicate = sentIds.contains(pushId);
    sentIds.add(pushId);
    return isDuplicate;
  }

}
