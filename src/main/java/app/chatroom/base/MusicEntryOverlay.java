/*
 * Puts a music button in the chat room that opens the mixing dialog, listens to the shared mix
 * player, and reports starts and stops of playback to analytics. bindView finds the button and
 * registers this object as a callback on the player singleton. getPath and getState answer the
 * listener interface with the current track path and the last state seen, and onState records each
 * change. refreshMusicButton stops playback when the button is visible but the user is off seat or
 * not noble, then sets visibility from config, seat and host status. unbindView hides the button,
 * stops the player and removes the callback half a second later.
 */
package app.chatroom.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;

import app.audio.player2.ChatAudioStateListener;
import app.audio.player2.PlaybackState;
import app.chat.analytics.EventTracker;
import app.chat.music.MixingConfigStore;
import app.chat.music.MusicMixPlayer;
import app.chatroom.config.DynamicChatConfig;
import music.mixing.MusicMixingDialog;

public class MusicEntryOverlay extends RoomSection implements ChatAudioStateListener {

    /**
     * Gate so only the first start or resume after a stop or pause is reported; cleared when it
     * reports, set again on stop or pause.
     */
    public boolean canReport = true;
    /**
     * Wall-clock millis of the reported start; zero means no play is being timed, so a stop or
     * pause without a prior report sends nothing.
     */
    public long playStartTime;

    public PlaybackState state;
    public View musicButton;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);

        musicButton = getChatRoomView().findViewById(R.id.iv_music);
        musicButton.setOnClickListener(v -> {
            ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
            if (activity != null) {
                new MusicMixingDialog(activity).show();
            }
        });

        MusicMixPlayer.getInstance().addCallback(this);
    }

    @Override
    public String getPath() {
        return MixingConfigStore.getInstance().getCurrentMusic().getPath();
    }

    @Override
    public PlaybackState getState() {
        return state;
    }

    public void refreshMusicButton() {
        ChatUser user = getChatRoomView().getRoomUser();
        boolean isNoble = user != null && user.isNoble;

        // 上麦且实时校验是否是贵族
        boolean needStop = musicButton != null && musicButton.isShown() &&
                (!getChatRoomView().isMeOnSeat() || !isNoble);

        if (needStop) {
            MusicMixPlayer.getInstance().stop();
        }

        // The button shows only when config lets every member play music, the user is on a seat,
        // and the user is not the host; otherwise it is removed from layout.
        if (DynamicChatConfig.getInstance().isAllMembersCanPlayMusic() && getChatRoomView().isMeOnSeat() &&
                !getChatRoomView().isRoomHost()) {
            musicButton.setVisibility(View.VISIBLE);
        } else {
            musicButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onState(PlaybackState state) {
        this.state = state;
        switch (state.name) {
            case "start":
            case "resume":
                if (canReport) {
                    playStartTime = System.currentTimeMillis();
                    EventTracker.hostPlayMusic(getChatRoomView().getRoomId());
                    canReport = false;
                }
                break;

            case "stop":
            case "pause":
                canReport = true;
                if (playStartTime != 0) {
                    // Elapsed millis become whole seconds by truncation, e.g. a start at 10,000
                    // and a stop at 75,500 give 65,500 ms and a reported duration of 65.
                    int duration = (int)(System.currentTimeMillis() - playStartTime) / 1000;
                    playStartTime = 0;
                    EventTracker.hostStopMusic(duration, getChatRoomView().getRoomId());
                }
                break;
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        if (musicButton != null) {
            musicButton.setVisibility(View.GONE);
        }
        // Stopping while still registered lets any resulting stop state reach onState and its
        // duration report before the callback is detached.
        MusicMixPlayer.getInstance().stop();
        // detach the listener shortly after stopping playback
        handler.postDelayed(()-> {
            MusicMixPlayer.getInstance().removeCallback(this);
            handler.removeCallbacksAndMessages(null);
        }, 500);
    }
}
