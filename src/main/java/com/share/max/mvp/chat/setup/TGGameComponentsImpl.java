package com.share.max.mvp.chat.setup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.ChatUser;
import com.brivotec.user.domain.User;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.platform.CKGameSDK;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.share.max.mvp.vip.UserVipActivity;

import net.melsatia.JsonObjectCallback;

import app.callback4.Callback;
import app.chat.sdk.ChatManager;
import app.core.config.ApiConstants;
import app.core.net.parser.BooleanParser;
import app.feed.share.WhatsAppUtils;
import app.net.service.UserService;
import app.ui.ActivityTracker;
import app.userconfig.UserSession;
import app.verify.login.LoginVerifier;
import app.verify.login.VerifyCallback;
import game.bridge.GameComponents;
import game.bridge.GameEventListener;
import game.bridge.GameInfoProvider;
import game.bridge.GameLauncher;
import game.bridge.GameService;
import game.bridge.LaunchCallback;

/**
 * What the app hands the room module's GameManager at the start: the base URLs of the room
 * services, the session's user, follows, the profile and the login step that a guest passes first,
 * and the openers of the games, the cocos platform and the VIP page.
 */
public class TGGameComponentsImpl implements GameComponents, GameInfoProvider, GameEventListener, GameService, GameLauncher {
    public final UserService userService = new UserService();

    @Override
    public GameInfoProvider getInfoProvider() {
        return this;
    }

    @Override
    public GameEventListener getListener() {
        return this;
    }

    @Override
    public GameService getService() {
        return this;
    }

    @Override
    public GameLauncher getLauncher() {
        return this;
    }

    // The room module's services, each built on the base URL given here.
    @Override
    public String getRoomId() {
        return ApiConstants.DEFAULT_HOST;
    }

    @Override
    public String getRoomName() {
        return ApiConstants.DEFAULT_HOST;
    }

    @Override
    public String getGameId() {
        return ApiConstants.DEFAULT_HOST;
    }

    @Override
    public String getOwnerId() {
        return ApiConstants.DEFAULT_HOST;
    }

    /**
     * A cocos game, by its id on the game platform: the platform logs in and starts it; with no id
     * the platform's home opens.
     */
    @Override
    public void onGameMessage(String cocosGameId) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(cocosGameId)) {
            Router.startHome(activity);
        } else {
            CKGameSDK.getConfig().gameId = cocosGameId;
            Router.startGame(activity);
        }
    }

    /**
     * A full-screen web game opens in the browser screen, which keeps the game (its URL, connection
     * and time played).
     */
    @Override
    public void onGameStart(ChatRoomGame game) {
        TGBrowserActivity.start(ActivityTracker.getInstance().getTopActivity(), game.gameUrl,
                new TGBrowserActivity.LaunchParams().setRoomGame(game));
    }

    /**
     * The VIP page, opened from the place that the source names.
     */
    @Override
    public void onGameEnd(String source) {
        UserVipActivity.start(ActivityTracker.getInstance().getTopActivity(), source);
    }

    /**
     * A room is shared straight to WhatsApp where it is installed.
     */
    @Override
    public boolean isLoggedIn() {
        return WhatsAppUtils.isWhatsAppInstalled();
    }

    /**
     * The current user's id.
     */
    @Override
    public String getGreeting() {
        return UserSession.getInstance().getCurrentUser().id;
    }

    @Override
    public User getCurrentUser() {
        return UserSession.getInstance().getCurrentUser();
    }

    /**
     * Whether the private chat (and with it the friends' actions) is on.
     */
    @Override
    public boolean isReady() {
        return ChatManager.getInstance().isEnabled();
    }

    /**
     * A signed-in user who isn't a guest of the device.
     */
    @Override
    public boolean isOnline() {
        return UserSession.getInstance().isVerified();
    }

    /**
     * Unfollows the user; true once the server has.
     */
    @Override
    public void checkAccess(String userId, String source, Callback<Boolean> callback) {
        userService.getApi().unFollowUser(userId, userService.nullIfEmpty(source)).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /**
     * Follows the user from the given place and room; true once the server has.
     */
    @Override
    public void verifyAccess(String userId, String source, String roomId, Callback<Boolean> callback) {
        userService.getApi().followUser(userId, userService.nullIfEmpty(source), userService.nullIfEmpty(roomId)).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /**
     * The user's profile.
     */
    @Override
    public void sendInvite(Context context, ChatUser user, String source) {
        ProfileActivity.start(context, user, source);
    }

    /**
     * A guest logs in first; the step goes on once the login is verified.
     */
    @Override
    public void launchGame(Activity activity, LaunchCallback callback, String source) {
        LoginVerifier.startVerify(activity, new VerifyCallback() {
            @Override
            public void onVerified() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, source);
    }
}
