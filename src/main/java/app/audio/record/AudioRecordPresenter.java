/*
 * Records a WAV file with WavAudioRecorder while a one-second main-thread ticker reports elapsed
 * time to the view and stops recording once the limit passes. startRecording pauses the shared
 * AudioPlayer, creates the recorder lazily, resets the counter and starts both recorder and
 * ticker. stopRecording cancels the ticker, notifies the view and asks the recorder for the file,
 * whose path is stored asynchronously in outputPath. The static helpers give the anonymous tick
 * Runnable access to the counter, handler and view.
 */
package app.audio.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brivotec.audio.effect.recoder.WavAudioRecorder;
import com.brivotec.audio.record.AudioRecordMvpView;
import com.simple.mvp.SafePresenter;

import app.audio.player2.AudioPlayer;
import app.mvp.view.MvpView;

public class AudioRecordPresenter extends SafePresenter<AudioRecordMvpView> {
    public Handler handler;
    public String outputPath;
    public WavAudioRecorder recorder;
    public int maxSeconds;
    public int elapsedSeconds;
    public Runnable tickRunnable;

    public AudioRecordPresenter() {
        this.handler = new Handler(Looper.getMainLooper());
        this.outputPath = "";
        this.elapsedSeconds = 0;
        // Trace with maxSeconds = 3: ticks at 1, 2 and 3 seconds report 1/3, 2/3 and 3/3 and
        // reschedule; at 4 seconds elapsed becomes 4, is clamped back to 3, and
        // stopRecording(true) runs.
        this.tickRunnable = new Runnable() {
            @Override
            public void run() {
                incrementElapsed(AudioRecordPresenter.this);
                if (readElapsed(AudioRecordPresenter.this) <= getMaxSeconds(AudioRecordPresenter.this)) {
                    ((AudioRecordMvpView) AudioRecordPresenter.viewOfRecord(AudioRecordPresenter.this)).onUpdateProgress(readElapsed(AudioRecordPresenter.this), getMaxSeconds(AudioRecordPresenter.this));
                    getHandler(AudioRecordPresenter.this).postDelayed(getTickRunnable(AudioRecordPresenter.this), 1000L);
                } else {
                    writeElapsed(AudioRecordPresenter.this, getMaxSeconds(AudioRecordPresenter.this));
                    AudioRecordPresenter.this.stopRecording(true);
                }
            }
        };
    }

    public final void initRecorder() {
        if (this.recorder == null) {
            Context context = this.getContext();
            this.recorder = new WavAudioRecorder.Builder(context.getApplicationContext()).build();
        }

    }

    /**
     * The current take is discarded and a new one starts immediately with the same limit, so the
     * view gets onRecordBegin again.
     */
    public void cancelRecording() {
        if (this.recorder != null) {
            this.recorder.cancelRecord();
        }
        this.stopTicker();
        startRecording(this.maxSeconds);
    }


    public int getElapsedSeconds() {
        return this.elapsedSeconds;
    }

    public final void startTicker() {
        // With a limit of zero or less no tick is scheduled, so the recording runs until
        // stopRecording is called.
        if (this.maxSeconds <= 0) {
            Log.e("RecordAudioController", "maximalSecond is too short.....");
        } else {
            this.elapsedSeconds = 0;
            this.handler.postDelayed(this.tickRunnable, 1000L);
        }
    }

    public void startRecording(int maxSeconds) {
        AudioPlayer.getInstance().pausePlayback();
        this.initRecorder();
        this.elapsedSeconds = 0;
        this.maxSeconds = maxSeconds;
        Log.d("Record", " controller startRecordAudio ");
        this.getView().onRecordBegin();
        this.getView().onUpdateProgress(this.elapsedSeconds, maxSeconds);
        if (this.recorder != null) {
            this.recorder.startRecord();
        }
        startTicker();
    }

    public void stopRecording(boolean notify) {
        this.stopTicker();
        this.getView().onRecordFinish(notify);
        if (this.recorder != null) {

            // outputPath is set only when the recorder reports the file, so getOutputPath can
            // still return the previous path or "" right after this call.
            this.recorder.stopRecord(filePath -> {
                this.outputPath = filePath;
                Log.e("RecordAudioController", "onFinish: audio output = " + filePath);
            });
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        this.stopRecording(false);
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void stopTicker() {
        // This removes every callback and message on the handler, not only the tick Runnable.
        this.handler.removeCallbacksAndMessages(null);
    }

    public String getOutputPath() {
        return this.outputPath;
    }

    public static int incrementElapsed(AudioRecordPresenter controller) {
        return ++controller.elapsedSeconds;
    }

    public static int readElapsed(AudioRecordPresenter controller) {
        return controller.elapsedSeconds;
    }

    public static int getMaxSeconds(AudioRecordPresenter controller) {
        return controller.maxSeconds;
    }

    public static MvpView viewOfRecord(AudioRecordPresenter controller) {
        return controller.getView();
    }

    public static Runnable getTickRunnable(AudioRecordPresenter controller) {
        return controller.tickRunnable;
    }

    public static Handler getHandler(AudioRecordPresenter controller) {
        return controller.handler;
    }

    public static int writeElapsed(AudioRecordPresenter controller, int nu) {
        controller.elapsedSeconds = nu;
        return nu;
    }
}
