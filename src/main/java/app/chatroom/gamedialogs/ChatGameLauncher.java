/*
 * Static entry points that start chat-room games and move the user into rooms for them.
 * launchGameByType picks how to start a game from its gameId: open it in place, match into a room,
 * or start it alone. matchGame asks the shared presenter for open rooms and falls back to the
 * user's own room or a newly created one. Each room entry passes through enterRoomDelayed, which
 * enters on the top activity after a short delay on the main thread. confirmSwitchToChat and
 * switchToGame change a room's mode, asking for confirmation where needed and logging the change.
 */
package app.chatroom.gamedialogs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.game.ChatGamePresenter;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomGame;

import org.greenrobot.eventbus.EventBus;

import app.chat.analytics.EventTracker;
import app.chat.room2.MyRoomCache;
import app.chatroom.battle.RoomPkManager;
import app.chatroom.dialog2.CommonRequestDialog;
import app.chatroom.main.presenter.FloatWindowManager;
import app.push.model.RoomEvent;
import app.push.model.TextContent;
import app.ui.ActivityTracker;
import app.util2.DialogUtils;
import e.u.ui.CollectionUtils;
import game.bridge.GameManager;

public class ChatGameLauncher {

    /**
     * A null game returns before any tracking, and a gameId other than the three cases is tracked
     * but starts nothing.
     */
    public static void launchGameByType(ChatRoomGame game, String contentId, String content) {
        if (game == null) {
            return;
        }
        EventTracker.clickGameV2(game.appId, contentId, content);
        switch (game.gameId) {
            case "cocos" -> enterGame(game, contentId);
            // Here the game's appId is passed on as the game type to match on.
            case "moba" -> matchGame(game.appId, contentId);
            case "single" -> launchSingleGame(game, contentId);
        }
    }

    public static void launchSingleGame(ChatRoomGame game, String contentId) {
        launchGame(game, contentId, "");
    }

    public static void launchGame(ChatRoomGame game, String viewInfo, String content) {
        if (game == null) {
            return;
        }
        EventTracker.clickGame(viewInfo, game.appId, content);
        GameManager.getInstance().onGameStart(game);
    }

    /**
     * Bound to the main looper, so delayed room entry runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One presenter shared by every static method here.
     */
    public static ChatGamePresenter gamePresenter = new ChatGamePresenter();

    public static void enterGame(ChatRoomGame game, String viewInfo) {
        openGame(game, viewInfo);
    }

    /**
     * If the top activity is a chat room, it is closed first so the user can be matched into
     * another room.
     */
    public static void resetAndMatch(String gameType, String viewInfo) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity instanceof ChatRoomActivity chatRoomActivity) {
            chatRoomActivity.closeRoom();
        }
        matchGame(gameType, viewInfo);
    }

    /**
     * A failed fetch or a null room ends silently. On success a RoomEvent is posted before the
     * delayed entry is scheduled.
     */
    public static void createRoomAndEnter(String gameType, String contentAnalyInfo) {
        gamePresenter.fetchRoom(gameType, (error, room) -> {
            if (error != null || room == null) {
                return;
            }
            EventBus.getDefault().post(RoomEvent.createRoomEvent(room));
            enterRoomDelayed(room, contentAnalyInfo);
        });
    }

    public static void matchGame(String gameType, String viewInfo) {

        // An empty type stands for any game, and findGame then picks one at random.
        if ("rand_quick".equals(gameType)) {
            gameType = "";
        }

        // For example, viewInfo "suggest_switch_match" with type "x" gives
        // "suggest_switch_match_x", while an empty type gives "quickly_match_games".
        String contentInfo = TextUtils.isEmpty(gameType) ? "quickly_match_games" : viewInfo + "_" + gameType;
        String finalGameType = gameType;
        String finalContentInfo = contentInfo;
        gamePresenter.quickJoinGame(gameType, rooms -> {

            // no open room: use the own room if there is one, else create a new one
            if (CollectionUtils.isEmpty(rooms)) {
                ChatRoom room = MyRoomCache.getInstance().getOwnedRoom();
                if (room != null && room.hasRoomId()) {
                    room.nextGameInfo = ChatRoomGameManager.getInstance().findGame(finalGameType);
                    enterRoomDelayed(room, finalContentInfo);
                    return;
                }
                createRoomAndEnter(finalGameType, finalContentInfo);
            } else {
                // When several rooms come back, only the first one is entered.
                final ChatRoom randRoom = rooms.get(0);
                enterRoomDelayed(randRoom, finalContentInfo);
            }
        });
    }

    /**
     * Entry is delayed 500 ms. If no activity is on top when the delay ends, nothing happens. The
     * passed room object itself gets autoEnter set.
     */
    public static void enterRoomDelayed(ChatRoom room, String contentInfo) {
        mainHandler.postDelayed(() -> {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            if (activity == null) {
                return;
            }
            room.autoEnter = true;
            ChatRoomActivity.enterRoom(activity, room, contentInfo);
        }, 500L);
    }

    /**
     * With a null game, an empty string is still sent to onGameMessage and no click is tracked.
     */
    public static void openGame(ChatRoomGame game, String content) {
        String f5Url = "";
        if (game != null) {
            f5Url = game.extraUrl;
            EventTracker.clickGame(content, game.appId, "");
        }
        GameManager.getInstance().onGameMessage(f5Url);
    }

    /**
     * Does nothing without a live top activity. Yes posts a "hide" text event, fetches games for
     * chat mode and logs the switch to "chat" when a floating room with a game exists.
     */
    public static void confirmSwitchToChat(String viewInfo) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        CommonRequestDialog.Builder builder = new CommonRequestDialog.Builder(activity);
        builder.setContent(activity.getString(R.string.game_to_chat_mode_tip));
        CommonRequestDialog dialog = builder.build();
        dialog.setYesListener((v) -> {
            EventBus.getDefault().post(new TextContent("hide"));
            gamePresenter.fetchGames(viewInfo);
            if (FloatWindowManager.getInstance().hasRoom()) {
                ChatRoomGame currentGame = FloatWindowManager.getInstance().getRoomView().getModeView().getGame();
                if (currentGame != null) {
                    EventTracker.changeRoomModel(FloatWindowManager.getInstance().getRoomObj().roomId, currentGame.appId, "chat");
                }
            }
        });
        DialogUtils.showDialog(dialog);
    }

    /**
     * In PK state the user must confirm first, and yes also stops the running battle. Otherwise
     * the switch is logged and the game room fetched at once.
     */
    public static void switchToGame(String viewInfo, ChatRoomGame game, boolean isPkState) {

        if (isPkState) {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            CommonRequestDialog.Builder builder = new CommonRequestDialog.Builder(activity);
            builder.setContent(getModeSwitchTip(activity));
            CommonRequestDialog dialog = builder.build();
            dialog.setYesListener((v) -> {
                EventBus.getDefault().post(new TextContent("hide"));
                RoomPkManager.INSTANCE.postStopBattle();
                gamePresenter.fetchGameRoom(viewInfo, game);
                if (FloatWindowManager.getInstance().hasRoom()) {
                    ChatRoomGame currentGame = FloatWindowManager.getInstance().getRoomView().getModeView().getGame();
                    if (currentGame != null) {
                        EventTracker.changeRoomModel(FloatWindowManager.getInstance().getRoomObj().roomId, currentGame.appId, game.appId);
                    }
                }
            });
            DialogUtils.showDialog(dialog);
        } else {

            if (FloatWindowManager.getInstance().hasRoom()) {
                ChatRoomGame currentGame = FloatWindowManager.getInstance().getRoomView().getModeView().getGame();
                if (currentGame != null) {
                    EventTracker.changeRoomModel(FloatWindowManager.getInstance().getRoomObj().roomId, currentGame.appId, game.appId);
                }
            }
            gamePresenter.fetchGameRoom(viewInfo, game);
        }

    }

    /**
     * Reads the floating window's room object directly, so a room is expected to exist when this
     * is called.
     */
    public static String getModeSwitchTip(Activity activity) {
        boolean isPKPlaying=false;

        ChatRoom room = FloatWindowManager.getInstance().getRoomObj();
        int type = room.getBattleInfo().getStatus();
        // battle types 0 and 1 use the battle warning text
        if (type == 1 || type == 0) {
            isPKPlaying = true;
        }
        return isPKPlaying ? activity.getString(R.string.room_battle_are_u_sure_switch_mode) : activity.getString(R.string.chat_to_game_mode_tip);
    }
}
