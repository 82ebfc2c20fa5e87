/*
 * Keeps one batch of message items in a static list, handed out once: store replaces the batch,
 * and takePending returns a copy and empties it.
 */
package app.main.message;

import com.syvano.MessageItem;

import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

final public class MessageCache {

    public static final MessageCache instance = new MessageCache();

    public static final List<MessageItem> pendingMessages = new ArrayList<>();

    public final void store(List<MessageItem> messages) {
        pendingMessages.clear();
        if (CollectionUtils.isNotEmpty(messages)) {
            pendingMessages.addAll(messages);
        }
    }

    /**
     * MainMessagePresenter.loadCached uses the batch in place of a fetch; a second call returns an
     * empty list.
     */
    final public List<MessageItem> takePending() {
        List<MessageItem> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(pendingMessages)) {
            list.addAll(pendingMessages);
            pendingMessages.clear();
        }
        return list;
    }
}
