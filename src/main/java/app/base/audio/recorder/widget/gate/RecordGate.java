package app.base.audio.recorder.widget.gate;

/**
 * Asked before a recording starts; a recording starts only when it allows it.
 */
public interface RecordGate {
    boolean isAllowed();
}
