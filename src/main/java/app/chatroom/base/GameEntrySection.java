/*
 * Runs the game entry button. bindView hides it, reads the GameConfig from ChatRoomGameManager,
 * and shows the button only if that config has single or moba games. A tap opens a dialog with
 * owner and guest lists for owners and hosts, or only the guest list otherwise, and keeps it in
 * gameDialog. ChatRoomGameInfo events from the default EventBus close that dialog and route the
 * chosen game by gameId to ChatGameLauncher or the web dialog controller. A one-time pulsing
 * animation, gated by ChatConfig, ends by opening the guided dialog through
 * GameDialogAnimListener.
 */
package app.chatroom.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.DialogFragment;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.game.OneKindsOfGameDialog;
import com.brivotec.chat.chatroom.game.TwoKindsOfGameDialog;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.web.ChatWvDialogController;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.GameConfig;

import app.chat.config2.ChatConfig;
import app.chatroom.gamedialogs.ChatGameLauncher;
import app.chatroom.gamedialogs.ChatRoomGameManager;
import app.push.model.ChatRoomGameInfo;
import e.u.ui.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GameEntrySection extends RoomSection {
    public DialogFragment gameDialog;
    /**
     * Read once in bindView; the game lists and the entry visibility are built from it.
     */
    public GameConfig gameConfig;

    public View gameEntryView;
    /**
     * Per-instance main-thread handler for the delayed animation; unbindView clears its posts.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public ChatWvDialogController webDialogController = new ChatWvDialogController();

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);

        EventBus.getDefault().register(this);
        gameEntryView = chatRoomView.findViewById(R.id.iv_bottom_game);
        gameEntryView.setOnClickListener(v -> {
            ChatRoomActivity chatRoomActivity = getChatRoomView().getShowDialogActivity();
            if (null == chatRoomActivity || chatRoomActivity.isFinishing()) {
                return;
            }

            DialogFragment gameDialog;
            if (getChatRoomView().isRoomOwner() || getChatRoomView().isRoomHost()) {
                gameDialog = TwoKindsOfGameDialog.newInstance(buildOwnerGames(), buildGuestGames());
            } else {
                gameDialog = OneKindsOfGameDialog.newInstance(buildGuestGames());
            }
            this.gameDialog = gameDialog;
            this.gameDialog.show(chatRoomActivity.getSupportFragmentManager(), "game");
        });
        gameEntryView.setVisibility(View.GONE);
        gameConfig = ChatRoomGameManager.getInstance().getConfig();
        updateGameEntryVisibility();
    }

    /**
     * With no entry view, the listener still receives onAnimationEnd with the unstarted animator,
     * so a dialog waiting on it opens anyway.
     */
    public final void playEntryAnimation(Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.2f);
        if (null == gameEntryView) {
            if (null != listener) {
                listener.onAnimationEnd(animator);
            }
            return;
        }
        animator.addUpdateListener(animation -> {
            float pro = (float) animation.getAnimatedValue();
            gameEntryView.setScaleX(pro);
            gameEntryView.setScaleY(pro);
        });
        // Scale runs 1 to 1.2 and back; repeat count 5 with REVERSE gives six 250 ms passes, about
        // 1.5 s, ending at scale 1.
        animator.setRepeatCount(5);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addListener(listener);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * The built-in chat game always comes first, followed by the moba games. Each game's
     * fullscreen flag is set to whether it equals the mode view's current game, which marks the
     * active one.
     */
    public final ArrayList<ChatRoomGame> buildOwnerGames() {
        ArrayList<ChatRoomGame> games = new ArrayList<>();
        games.add(ChatRoomGame.createChatGame());
        if (null != gameConfig) {
            games.addAll(gameConfig.getMobaGameList());
        }

        ChatRoomGame currentGame = getChatRoomView().getModeView().getGame();
        for (ChatRoomGame game : games) {
            game.fullscreen = game.equals(currentGame);
        }

        return games;
    }

    public final ArrayList<ChatRoomGame> buildGuestGames() {
        ArrayList<ChatRoomGame> games = new ArrayList<>();
        if (null != gameConfig) {
            games.addAll(gameConfig.getSingleGameList());
        }

        return games;
    }

    /**
     * Either list being non-empty is enough; a null config means the entry button stays hidden.
     */
    public final boolean hasAnyGame() {
        if (null == gameConfig) {
            return false;
        }
        boolean hasSingle = CollectionUtils.isNotEmpty(gameConfig.getSingleGameList());
        boolean hasMoba = CollectionUtils.isNotEmpty(gameConfig.getMobaGameList());
        return hasSingle || hasMoba;
    }

    public void onEventMainThread(ChatRoomGameInfo info) {
        if (info.game == null) {
            return;
        }

        // Any open game dialog is closed before the choice is acted on.
        if (null != gameDialog && gameDialog.isAdded()) {
            gameDialog.dismiss();
        }
        ChatRoomGame game = info.game;
        // For moba and chat, fullscreen (set by buildOwnerGames for the current game) decides the
        // action. Picking another moba game switches to it with info.enabled, and picking the
        // current one asks to switch back to chat. Chat acts only when it is not already current.
        // Visible single games launch directly; others open gameUrl in a web dialog when an
        // activity exists.
        switch (game.gameId) {
            case "moba":
                if (!game.fullscreen) {
                    ChatGameLauncher.switchToGame(getChatRoomView().getRoomId(), game, info.enabled);
                } else {
                    ChatGameLauncher.confirmSwitchToChat(getChatRoomView().getRoomId());
                }
                break;
            case "single":
                if (game.isVisible()) {
                    ChatGameLauncher.launchGame(game, "room", getChatRoomView().getRoomId());
                } else {
                    if (getChatRoomView().getShowDialogActivity() != null) {
                        webDialogController.showWebDialog(game.gameUrl, getChatRoomView().getShowDialogActivity());
                    }
                }

                break;
            case "chat":
                if (!game.fullscreen) {
                    ChatGameLauncher.confirmSwitchToChat(getChatRoomView().getRoomId());
                }
                break;
        }
    }

    public void playGameEntryAnimationOnce() {
        // The ChatConfig flag is set when the 3000 ms delay fires, not when it is scheduled. An
        // unbind before then cancels the post and leaves the flag unset, so the animation can be
        // tried again later.
        if (ChatConfig.getInstance().isBackToChatShown()) {
            return;
        }

        handler.postDelayed(() -> {
            ChatConfig.getInstance().setBackToChatShown();
            playEntryAnimation(new GameDialogAnimListener(GameEntrySection.this));
        }, 3000);
    }

    public void updateGameEntryVisibility() {
        if (null == gameEntryView) {
            return;
        }

        if (hasAnyGame()) {
            gameEntryView.setVisibility(View.VISIBLE);
        } else {
            gameEntryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

}
