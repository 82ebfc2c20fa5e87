/*
 * Notified on the main thread when a countdown tick reaches zero.
 */
package app.chat.pk.ui;

public interface TimerListener {
    void onFinish();
}
