package app.base.audio.recorder.widget.listener;

import android.os.Bundle;

/**
 * What the record layout tells as a recording starts, is cancelled or finishes.
 */
public interface RecordFlowController {
    void startRecording();

    void cancelRecording();

    void setDurationRange(int minSeconds, int maxSeconds);

    void onRecordFinish(int seconds, Bundle extras);
}
