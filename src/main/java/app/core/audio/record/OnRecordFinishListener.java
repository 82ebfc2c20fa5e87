/*
 * Callback that receives the file path of a finished recording.
 */
package app.core.audio.record;

public interface OnRecordFinishListener {
    void onFinish(String path);
}
