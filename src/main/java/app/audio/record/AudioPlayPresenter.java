/*
 * Plays a recorded file through FmodAudioPlayer with an optional effect, and renders the result to
 * a converted file for the attached AudioPlayMvpView. The player is created only in attachView, so
 * playback, pause and save calls need an attached view first. Playback goes playFile, then a 100
 * ms delayed startPlayback. Saving goes player.save to a "fix_" WAV, then convertAudio to
 * AacConverter. The saving flag blocks overlapping saves until conversion finishes or fails. The
 * static helpers give the anonymous listeners access to the view and to private-style state.
 */
package app.audio.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivotec.audio.effect.FmodAudioPlayer;
import com.brivotec.audio.effect.converter.AacConverter;
import com.brivotec.audio.effect.listener.OnAudioProcessListener;
import com.brivotec.audio.effect.listener.OnProgressListener;
import com.brivotec.audio.record.AudioPlayMvpView;

import app.mvp.base.MvpPresenter;
import app.mvp.view.MvpView;
import app.util2.Logger;
import app.core.ui.context.AppContextHolder;

import java.io.File;

public class AudioPlayPresenter extends MvpPresenter<AudioPlayMvpView> {
    public final Handler handler;
    public boolean paused;
    public FmodAudioPlayer player;
    public String audioPath;
    /**
     * -1 means no effect is selected; saveEffectAndConvert then skips rendering and converts the
     * source file directly.
     */
    public int effectId;
    /**
     * Set when a save starts, and cleared only in the conversion or save error callbacks and in
     * the conversion finish callback.
     */
    public boolean saving;

    public AudioPlayPresenter() {
        audioPath = "";
        effectId = -1;
        paused = false;
        handler = new Handler(Looper.getMainLooper());
        saving = false;
    }

    public final void convertAudio(String audioFilePath) {
        new AacConverter.Builder(this.getContext()).build().convert(audioFilePath, new OnAudioProcessListener() {
            @Override
            public void onStart() {
                if (isViewAttached()) {
                    ((AudioPlayMvpView) AudioPlayPresenter.viewOnConvertStart(AudioPlayPresenter.this)).showLoading();
                }
            }

            @Override
            public void onFinish(String outputFilePath) {
                if (isViewAttached()) {
                    ((AudioPlayMvpView) AudioPlayPresenter.viewOnConvertFinish(AudioPlayPresenter.this)).dimissLoading();
                    ((AudioPlayMvpView) AudioPlayPresenter.viewOnConvertFile(AudioPlayPresenter.this)).onConvertFile(outputFilePath);
                }
                // Clearing here ends the save cycle begun in saveEffectAndConvert, so a new save
                // is accepted whether or not a view is attached.
                setSavingFlag(AudioPlayPresenter.this, false);
            }

            @Override
            public void onError(Throwable error) {
                if (isViewAttached()) {
                    ((AudioPlayMvpView) AudioPlayPresenter.viewOnConvertError(AudioPlayPresenter.this)).dimissLoading();
                }
                setSavingFlag(AudioPlayPresenter.this, false);
            }
        });
    }

    // Path next to the source file: "fix_" + name with its extension replaced by "wav"
    public final String buildFixedPath(String outputPath) {
        // Example: "/data/rec/take.aac" gives "/data/rec/fix_take.wav", and "take" with no dot
        // keeps the whole name. lastIndexOf means "a.b.aac" becomes "fix_a.b.wav".
        File originalFile = new File(outputPath);
        String originalFileName = originalFile.getName();
        int dotIndex = originalFileName.lastIndexOf(".");
        String baseName = dotIndex < 0 ? originalFileName : originalFileName.substring(0, dotIndex);
        return originalFile.getParentFile().getAbsolutePath() + "/"
                + "fix_" + baseName + ".wav";
    }

    public final boolean isPaused() {
        return this.paused;
    }

    /**
     * The argument is the new paused state: true pauses and reports onPlayFinish, false resumes
     * and reports onPlayBegin.
     */
    public final void setPaused(boolean play) {
        this.paused = play;
        this.player.setPause(this.paused);
        if (this.isViewAttached() && !this.paused) {
            this.getView().onPlayBegin();
        }

        if (this.isViewAttached() && this.paused) {
            this.getView().onPlayFinish();
        }
    }

    public void playFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            this.audioPath = filePath;
            // Playback is stopped first and restarted after 100 ms on the main looper, so the new
            // file starts from a stopped player.
            this.stopPlayback();
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AudioPlayPresenter.run(AudioPlayPresenter.this);
                }
            }, 100L);
        }
    }

    /**
     * Four cases: a different path starts it fresh; the same path while paused resumes; the same
     * path after playback ended restarts it; otherwise it pauses.
     */
    public void togglePlay(String fixedAudioPath) {
        boolean playing = false;
        if (!this.audioPath.equals(fixedAudioPath)) {
            this.playFile(fixedAudioPath);
        } else {
            this.audioPath = fixedAudioPath;
            if (this.isPaused()) {
                playing = false;
                this.setPaused(playing);
            } else {
                // After a track ends, startPlayback's onFinish clears paused and the player stops,
                // so this branch replays the file instead of pausing.
                if (!this.player.isPlaying()) {
                    this.playFile(fixedAudioPath);
                    return;
                }
                this.setPaused(true);
            }
        }
    }

    public void saveEffectAndConvert(String audioFilePath) {
        // Repeated calls while a save or conversion is running are ignored.
        if (!this.saving) {
            this.saving = true;
            this.stopPlayback();
            if (this.effectId != -1) {
                String fixedPath = this.buildFixedPath(audioFilePath);
                this.player.save(audioFilePath, this.effectId, fixedPath, new OnAudioProcessListener() {
                    @Override
                    public void onStart() {
                        if (isViewAttached()) {
                            ((AudioPlayMvpView) AudioPlayPresenter.viewOnSaveStart(AudioPlayPresenter.this)).showLoading();
                        }
                    }

                    @Override
                    public void onFinish(String outputPath) {
                        // The rendered file becomes the conversion input, so the view's
                        // onConvertFile receives the converted form of the effect output.
                        AudioPlayPresenter.convertSavedFile(AudioPlayPresenter.this, outputPath);
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (isViewAttached()) {
                            ((AudioPlayMvpView) AudioPlayPresenter.viewOnSaveError(AudioPlayPresenter.this)).dimissLoading();
                        }
                        setSavingFlag(AudioPlayPresenter.this, false);
                    }
                });
            } else {
                this.convertAudio(audioFilePath);
            }
        }
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public final void startPlayback() {
        if (this.isViewAttached()) {
            this.getView().onPlayBegin();
        }

        // Plays whatever audioPath and effectId hold at this moment; playFile sets the path just
        // before posting this call.
        this.player.play(this.audioPath, this.effectId, new OnProgressListener() {
            @Override
            public void onFinish() {
                if (isViewAttached()) {
                    ((AudioPlayMvpView) AudioPlayPresenter.viewOnPlayFinish(AudioPlayPresenter.this)).onPlayFinish();
                }

                // Leaving paused false lets togglePlay see a finished track as "not playing, not
                // paused" and start it again.
                AudioPlayPresenter.setPausedFlag(AudioPlayPresenter.this, false);
            }

            @Override
            public void onProgress(long current, long duration) {
                Logger.debugTagged("PlayEffectController", "progress: " + current + " total: " + duration);
            }
        });
    }

    /**
     * Resets paused, so a later toggle on the same path does not treat the stopped track as
     * resumable.
     */
    public void stopPlayback() {
        this.paused = false;
        this.player.stop();
        if (isViewAttached()) {
            this.getView().onPlayFinish();
        }
    }

    @Override
    public void detachView() {
        // Playback is stopped before super.detachView so the still-attached view gets
        // onPlayFinish, and the pending delayed start is removed so it cannot fire after detach.
        this.stopPlayback();
        this.handler.removeCallbacksAndMessages(null);
        super.detachView();
    }

    @Override
    public void attachView(Context context, AudioPlayMvpView view) {
        super.attachView(context, view);
        this.player = new FmodAudioPlayer(AppContextHolder.getAppContext());
    }

    public static void run(AudioPlayPresenter controller) {
        controller.startPlayback();
    }

    public static MvpView viewOnPlayFinish(AudioPlayPresenter controller) {
        return controller.getView();
    }

    public static boolean setPausedFlag(AudioPlayPresenter controller, boolean paused) {
        controller.paused = paused;
        return paused;
    }

    public static MvpView viewOnSaveStart(AudioPlayPresenter controller) {
        return controller.getView();
    }

    public static MvpView viewOnSaveError(AudioPlayPresenter controller) {
        return controller.getView();
    }

    public static void convertSavedFile(AudioPlayPresenter controller, String outputPath) {
        controller.convertAudio(outputPath);
    }

    public static boolean setSavingFlag(AudioPlayPresenter controller, boolean saving) {
        controller.saving = saving;
        return saving;
    }

    public static MvpView viewOnConvertStart(AudioPlayPresenter controller) {
        return controller.getView();
    }

    public static MvpView viewOnConvertFinish(AudioPlayPresenter controller) {
        return controller.getView();
    }

    public static MvpView viewOnConvertFile(AudioPlayPresenter controller) {
        return controller.getView();
    }

    public static MvpView viewOnConvertError(AudioPlayPresenter controller) {
        return controller.getView();
    }
}
