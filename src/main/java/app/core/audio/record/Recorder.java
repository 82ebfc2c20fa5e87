/*
 * Start, cancel and stop-with-callback operations shared by audio recorders.
 */
package app.core.audio.record;

public interface Recorder {
    void startRecord();
    void cancelRecord();
    void stopRecord(OnRecordFinishListener listener);
}
