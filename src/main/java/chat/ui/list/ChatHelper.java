/*
 * Eagerly created shared instance whose reset does nothing.
 */
package chat.ui.list;

public final class ChatHelper {

    public static ChatHelper instance = new ChatHelper();
    public static ChatHelper getInstance() {
        return instance;
    }

    public void reset() {}

}
