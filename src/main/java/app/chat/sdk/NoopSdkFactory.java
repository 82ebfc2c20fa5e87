/*
 * Fallback AudioEngine whose lifecycle, room and microphone methods do nothing; ChatManager uses
 * it when no engine provider is configured.
 */
package app.chat.sdk;

import android.content.Context;

import app.audio.engine.AudioEngine;
import app.audio.mixing.AudioMixing;
import app.audio.mixing.AudioMixingStub;
import e.u.d0.listener.VoiceEventListener;

public final class NoopSdkFactory implements AudioEngine {
    @Override
    public AudioMixing getAudioMixing() {
        // A new stub is returned on every call rather than a shared one.
        return new AudioMixingStub();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setSpeakerEnabled(boolean z) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void joinRoom(Context context, String str, String str2, VoiceEventListener voiceEventListener) {
    }

    @Override
    public void muteMic() {
    }

    @Override
    public void unmuteMic() {
    }
}
