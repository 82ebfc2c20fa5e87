// Part of the stand-in for the audio effect engine module (FMOD based, not in the first commit):
// the events of processing one audio file, on the main thread.
package com.brivotec.audio.effect.listener;

public interface OnAudioProcessListener {
    void onStart();

    void onFinish(String outputPath);

    void onError(Throwable error);
}
