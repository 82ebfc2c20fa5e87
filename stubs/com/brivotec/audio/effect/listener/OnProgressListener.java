// Part of the stand-in for the audio effect engine module (FMOD based, not in the first commit):
// the events of playing one audio file, on the main thread.
package com.brivotec.audio.effect.listener;

public interface OnProgressListener {
    void onFinish();

    void onProgress(long current, long duration);
}
