/*
 * Listener contract with a single method taking the text to pre-send.
 */
package chat.send;

public interface TextSendListener {
    void preSendTextMessage(String text);
}
