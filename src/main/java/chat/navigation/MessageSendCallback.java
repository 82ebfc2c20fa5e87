/*
 * Callback contract with one method receiving an info string on send.
 */
package chat.navigation;

public interface MessageSendCallback {
    void onSend(String info);
}
