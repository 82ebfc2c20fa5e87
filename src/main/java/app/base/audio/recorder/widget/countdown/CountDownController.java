package app.base.audio.recorder.widget.countdown;

/**
 * Shows the seconds left in the last part of a recording.
 */
public interface CountDownController {
    int getCountDownSeconds();

    void showCount(int remaining);

    void dismiss();
}
