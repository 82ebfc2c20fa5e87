// Stand-in for the Tencent IM SDK (com.tencent.imsdk): new messages for the logged-in user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returns true to stop handing the messages to the listeners after this one. */
    boolean onNewMessages(List<TIMMessage> messages);
}
