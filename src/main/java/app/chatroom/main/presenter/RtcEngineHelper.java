/*
 * Builds the room's audio engine and moves its room join and teardown onto one background thread.
 * createEngine picks one of two engine implementations by flag and registers it as the
 * sound-effect source through ChatManager.Builder. It then queues joinRoom and the music mixer
 * hookup on the executor and returns at once, so the engine may not have joined yet. destroyEngine
 * queues on the same thread, so it runs after any join already submitted.
 */
package app.chatroom.main.presenter;

import android.content.Context;

import com.brivotec.chat.R;

import agora.voice.AgoraVoiceEngine;
import app.audio.engine.AudioEngine;
import app.audio.zego.ZegoAudioEngine;
import app.chat.music.MusicMixPlayer;
import app.chat.sdk.ChatManager;
import app.chatroom.config.DynamicChatConfig;
import e.u.d0.listener.VoiceEventListener;
import app.core.ui.context.AppContextHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngineHelper {

    public static final byte[] appKeyBytes = new byte[32];
    /**
     * One thread runs the queued tasks in the order they were submitted, so a destroy never
     * overtakes a pending join.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AudioEngine createEngine(boolean zegoEngine, String rid, String uid, VoiceEventListener listener) {
        Context context = AppContextHolder.getContext();
        final AudioEngine engine;
        if (zegoEngine) {
            engine = new ZegoAudioEngine(0L, appKeyBytes, MusicMixPlayer.getInstance());
        } else {
            // The app id is read from a string resource.
            String appId = context.getResources().getString(R.string.im_agora_app_id);
            engine = new AgoraVoiceEngine(appId, DynamicChatConfig.getInstance().getChatroomProfile(), MusicMixPlayer.getInstance());
        }

        ChatManager.Builder builder = new ChatManager.Builder();
        builder.setSoundEffects(new SupplierWrapper(engine));

        builder.build();

        executor.submit(() -> {
            engine.joinRoom(context, rid, uid, listener);
            // The music mixer gets the engine's audio mixing only after the join has run.
            MusicMixPlayer.getInstance().setListener(engine.getAudioMixing());
        });

        return engine;
    }

    public static void destroyEngine() {
        executor.submit(() -> ChatManager.getInstance().createSoundEffects().destroy());
    }

    public static AudioEngine asEngine(AudioEngine engine) {
        return engine;
    }
}
