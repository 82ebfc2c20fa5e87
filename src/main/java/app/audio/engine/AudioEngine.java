/*
 * Contract for a voice-room engine: join a room with an event listener, toggle mic and speaker,
 * reach audio mixing, and tear down.
 */
package app.audio.engine;

import android.content.Context;

import app.audio.mixing.AudioMixing;
import e.u.d0.listener.VoiceEventListener;

public interface AudioEngine {
    void joinRoom(Context context, String roomId, String uid, VoiceEventListener listener);

    void muteMic();

    void unmuteMic();

    void setSpeakerEnabled(boolean enable);

    AudioMixing getAudioMixing();

    void reset();

    void destroy();
}
