/*
 * Contract deciding whether a PushMessage has already been seen.
 */
package push.dedup;

import push.message.PushMessage;

public interface DuplicateFilter {

  boolean isDuplicate(PushMessage message);
}
