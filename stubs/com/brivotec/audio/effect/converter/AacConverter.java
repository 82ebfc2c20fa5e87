// Stand-in for the audio effect engine's AAC converter (not in the first commit): the engine
// encodes a recording for upload. This stand-in has no encoder: the recording is handed on as it
// is, once it is found to be there.
package com.brivotec.audio.effect.converter;

import android.content.Context;

import com.brivotec.audio.effect.listener.OnAudioProcessListener;

import java.io.File;
import java.io.FileNotFoundException;

public class AacConverter {

    public void convert(String inputPath, OnAudioProcessListener listener) {
        listener.onStart();
        if (inputPath != null && new File(inputPath).isFile()) {
            listener.onFinish(inputPath);
        } else {
            listener.onError(new FileNotFoundException(inputPath));
        }
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public AacConverter build() {
            return new AacConverter();
        }
    }
}
