/*
 * Implements the send callback with an empty body, ignoring every info string.
 */
package chat.navigation;

public class NoOpMessageSendCallback implements MessageSendCallback {

    @Override
    public void onSend(String info) {

    }
}
