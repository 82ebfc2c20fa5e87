/*
 * When the game entry animation ends, opens a two-list game dialog on the room's activity and
 * enables its guide, storing the dialog in GameEntrySection.gameDialog so later game events can
 * dismiss it. Nothing opens if the activity is missing or finishing.
 */
package app.chatroom.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.brivotec.chat.chatroom.game.TwoKindsOfGameDialog;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;

public class GameDialogAnimListener extends AnimatorListenerAdapter {
    public final GameEntrySection gameSection;

    public GameDialogAnimListener(GameEntrySection gameEntrySection) {
        this.gameSection = gameEntrySection;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ChatRoomActivity chatRoomActivity = gameSection.getChatRoomView().getShowDialogActivity();
        if (null == chatRoomActivity || chatRoomActivity.isFinishing()) {
            return;
        }

        gameSection.gameDialog = TwoKindsOfGameDialog.newInstance(gameSection.buildOwnerGames(), gameSection.buildGuestGames());
        ((TwoKindsOfGameDialog) gameSection.gameDialog).enableGuide();
        gameSection.gameDialog.show(chatRoomActivity.getSupportFragmentManager(), "game");
    }
}
