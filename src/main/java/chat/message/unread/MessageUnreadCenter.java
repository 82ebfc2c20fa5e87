package chat.message.unread;

/**
 * The number of unread private messages, as the message list last counted it.
 */
public class MessageUnreadCenter {

    public static final MessageUnreadCenter INSTANCE = new MessageUnreadCenter();

    public int count;

    public static MessageUnreadCenter getInstance() {
        return INSTANCE;
    }

    public void updateCount(int count) {
        this.count = Math.max(0, count);
    }

    public int getCount() {
        return count;
    }

    public void reset() {
        count = 0;
    }
}
