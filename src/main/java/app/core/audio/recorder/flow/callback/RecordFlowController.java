/*
 * Connects a record layout's callbacks to an AudioRecorder: start and cancel pass straight
 * through, while a finished take is checked against a length range in whole seconds before the
 * recorder is stopped and the file reaches the subclass through onAudioFileReady.
 */
package app.core.audio.recorder.flow.callback;

import android.os.Bundle;

import app.core.audio.record.AudioRecorder;

/**
 * Drives a recorder from the record layout: starts it, discards a cancelled or too short
 * recording, and hands a finished file on.
 */
public abstract class RecordFlowController implements app.base.audio.recorder.widget.listener.RecordFlowController {
    public final AudioRecorder recorder;
    public int minSeconds = 1;
    public int maxSeconds = 60;

    public RecordFlowController(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public abstract void onAudioFileReady(String fileName, int duration, String source);

    @Override
    public void startRecording() {
        recorder.startRecord();
    }

    @Override
    public void cancelRecording() {
        recorder.cancelRecord();
    }

    @Override
    public void setDurationRange(int minSeconds, int maxSeconds) {
        this.minSeconds = minSeconds;
        this.maxSeconds = maxSeconds;
    }

    @Override
    public void onRecordFinish(int seconds, Bundle extras) {
        // A take shorter than minSeconds is cancelled and onAudioFileReady is never called; with
        // the default of 1, a 0-second take is dropped.
        if (seconds < minSeconds) {
            recorder.cancelRecord();
            return;
        }
        // Longer takes are reported at the cap: with maxSeconds 60, a 75-second finish gives a
        // duration of 60.
        final int duration = Math.min(seconds, maxSeconds);
        final String source = extras != null ? extras.getString("source") : null;
        recorder.stopRecord(path -> onAudioFileReady(path, duration, source));
    }
}
