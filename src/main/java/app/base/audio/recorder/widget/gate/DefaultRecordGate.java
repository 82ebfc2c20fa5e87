package app.base.audio.recorder.widget.gate;

/**
 * The gate used when none is set: recording is always allowed.
 */
public class DefaultRecordGate implements RecordGate {
    @Override
    public boolean isAllowed() {
        return true;
    }
}
