/*
 * Game mode for a chat room. createView embeds a WebView that loads the room's game page at screen
 * width and the game's aspect ratio. It also registers a socket listener that forwards each
 * message into the page's JavaScript. Seat updates are kept in two static lists shared by all
 * instances: the current seats, read by the index lookup, and the previous update, compared with
 * each new one to post a message for each user who left. Other methods push engine state, SVGA
 * animations, game switches and browser lifecycle into the page. onDestroy clears both lists,
 * unregisters the listener and destroys the browser.
 */
package app.chatroom.mode;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.main.web.GameBrowserBridge;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.ChatUser;
import com.brivotec.jsbridge.support.BrowserBridge;
import com.opensource.svgaplayer.SVGAImageView;

import app.chat.room.util.SvgaLoader;
import app.chat.websocket.WebSocketStatusListener;
import app.chat.websocket.WebSocketStatusManager;
import app.chatroom.model.ChatUserWrapper;
import app.chatroom.model.RoomPanelData;
import app.chatroom.seat.SeatView;
import app.chatroom.seat2.SeatListBase;
import app.chatroom.service.MessageFormatter;
import app.core.config.ApiConstants;
import app.gift.combo.ComboFlyManager;
import app.gift.ui.ComboFlyPresenter;
import app.push.model.TextContent;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.language2.LanguagePrefs;
import app.common.jsbridge.web.WebViewController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameChatMode extends BaseChatMode<SeatView, SeatListBase> {
    /**
     * Latest seat list from onUpdateMicUsers. It is static, so other instances share it and
     * getSeatUsers exposes it.
     */
    public static final List<ChatUserWrapper> seatUsers = new ArrayList<>();
    /**
     * Seats from the previous update, kept to detect who left.
     */
    public static final List<ChatUserWrapper> pendingSeatUsers = new ArrayList<>();

    /**
     * Seat size in pixels: screen width minus 10dp, split into nine. On a 1080px screen at density
     * 3, (1080 - 30) / 9 = 116 by integer division.
     */
    public final int seatWidth;
    public FrameLayout webContainer;
    public WebView webView;
    public SVGAImageView svgaView;
    public WebViewController browserHelper;

    /**
     * Wraps each socket message, as JSON text, in a try/catch call to NDB.onSocketReceive, so page
     * script errors are swallowed. It does nothing until the WebView exists.
     */
    public WebSocketStatusListener jsCallback = new WebSocketStatusListener() {
        @Override
        public void onMessage(JSONObject message) {
            if (webView != null) {
                webView.evaluateJavascript("try{NDB.onSocketReceive(" + message + ");}catch(e){}", null);
            }
        }
    };

    public GameChatMode(ChatRoomView chatRoomView) {
        // Seat lookup over the static seatUsers: the index of the first non-empty seat holding the
        // user, or -1 if none does.
        this(new SeatView(), new SeatListBase() {
            @Override
            public int getSeatIndex(ChatUser chatUser) {
                int position = -1;
                for (int i = 0; i < seatUsers.size(); i++) {
                    ChatUserWrapper chatUserWrapper = seatUsers.get(i);
                    if (!chatUserWrapper.isEmpty()) {
                        if (chatUserWrapper.containsUser(chatUser)) {
                            position = i;
                            break;
                        }
                    }
                }

                return position;
            }
        }, chatRoomView);
    }

    public GameChatMode(SeatView seatView, SeatListBase seatList, ChatRoomView chatRoomView) {
        super(seatView, seatList, chatRoomView, 2);
        this.seatWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(10.0F)) / 9;

        // Building a mode replaces the global combo display. Game mode uses ComboFlyPresenter,
        // while MicChatMode installs DefaultComboShower.
        ComboFlyManager.getInstance().clear();
        ComboFlyManager.getInstance().setShower(new ComboFlyPresenter());
    }

    /**
     * Needs a non-null webView and a game whose aspectRatio holds width then height. Height is
     * width times ratio[1] over ratio[0]; a 1080px screen at 16:9 gives 607.
     */
    public final void resizeWebView() {
        ViewGroup.LayoutParams layoutParams = this.webView.getLayoutParams();
        if (layoutParams != null) {
            float width = (float)DisplayUtils.getScreenWidth();
            layoutParams.width = (int)width;
            width = (float)layoutParams.width;
            float[] aspectRatio = this.game.aspectRatio;
            layoutParams.height = (int)(width * aspectRatio[1] / aspectRatio[0]);
            this.webView.setLayoutParams(layoutParams);
        }
    }

    public void setGame(ChatRoomGame chatRoomGame) {
        this.game = chatRoomGame;
    }

    public static List<ChatUserWrapper> getSeatUsers() {
        return seatUsers;
    }

    /**
     * While a finger is down or moving, ancestors are asked not to intercept the gesture, so drags
     * reach the game. Any other action hands interception back. Returning false leaves the
     * WebView's own touch handling intact.
     */
    public final void setupTouchListener() {
        if (webView == null) {
            return;
        }

        this.webView.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
                webView.requestDisallowInterceptTouchEvent(false);
            } else {
                webView.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });
    }

    /**
     * Removing the new list from the previous one (by equals) leaves the vacated seats, and each
     * non-empty one posts a leave message with its user's nickname. Example: previous [A, B] and
     * new [B, C] post one message, for A. The new list then becomes the previous one, so the first
     * call posts nothing.
     */
    public final void notifySeatChanges(List<ChatUserWrapper> list) {
        if (!CollectionUtils.isEmpty(pendingSeatUsers)) {
            pendingSeatUsers.removeAll(list);

            for(ChatUserWrapper leavePersonView : pendingSeatUsers) {
                if (leavePersonView != null && !leavePersonView.isEmpty()) {
                    RoomPanelData message = new RoomPanelData(MessageFormatter.formatWhoLeaveSofa(chatRoomView.getContext(), leavePersonView.user.nickname));
                    this.chatRoomView.getMsgViewHelper().addMsgToQueue(message);
                }
            }
            pendingSeatUsers.clear();
        }

        pendingSeatUsers.addAll(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both static seat lists are cleared here.
        seatUsers.clear();
        pendingSeatUsers.clear();
        WebSocketStatusManager.getInstance().removeListener(this.jsCallback);
        if (browserHelper != null) {
            this.browserHelper.destroy();
        }

    }


    /**
     * The game view is added only when initBrowser yields a WebView and a game is set; otherwise
     * only the seat helpers are bound. The container goes after the inflated content, and the URL
     * gets the client parameters. The socket listener is registered only together with a loaded
     * page. Both helpers then receive seatWidth.
     */
    @Override
    public View createView(ViewGroup parentView) {
        parentView.removeAllViews();
        View rootView = View.inflate(this.chatRoomView.getContext(), R.layout.chat_part_game_mode_layout, parentView);
        this.initBrowser();
        if (this.webView != null && this.game != null) {
            this.webContainer = new FrameLayout(parentView.getContext());
            int windowWidth = DisplayUtils.getScreenWidth();
            this.webView.setBackgroundColor(Color.BLACK);
            FrameLayout container = this.webContainer;
            WebView browserView = this.webView;
            float aspectRatio = (float)windowWidth * this.game.aspectRatio[1] / this.game.aspectRatio[0];
            container.addView(browserView, windowWidth, (int)aspectRatio);
            parentView.addView(this.webContainer);
            this.webView.loadUrl(this.appendParams(this.game.gameUrl));
            WebSocketStatusManager.getInstance().addListener(this.jsCallback);
        }

        this.uiHelper.bindView(this.chatRoomView);
        this.stateHelper.bindView(this.chatRoomView);
        this.uiHelper.setSeatSize(this.seatWidth);
        this.stateHelper.removeSeatAt(this.seatWidth);
        return rootView;
    }

    /**
     * Stores the list in seatUsers and reports leavers, then reorders the seats for display.
     * Occupied seats not holding the user from uiHelper.getSeatUser keep their order at the front,
     * followed by the empty seats. That user's own seat is turned into an empty one and sets
     * playing to true. Example: [A, empty, U, B] becomes [A, B, empty, empty] with playing true.
     */
    @Override
    public void onUpdateMicUsers(List<ChatUser> chatUsers, List<ChatUserWrapper> userWrappers) {
        seatUsers.clear();
        seatUsers.addAll(userWrappers);
        this.notifySeatChanges(userWrappers);
        ChatUser seatUser = this.uiHelper.getSeatUser();
        ArrayList<ChatUserWrapper> available = new ArrayList<>();
        ArrayList<ChatUserWrapper> unavailable = new ArrayList<>();
        boolean playing = false;

        for (ChatUserWrapper seatView : userWrappers) {
            if (!seatView.isEmpty()) {
                if (!seatView.containsUser(seatUser)) {
                    available.add(seatView);
                    continue;
                }

                playing = true;
                seatView = new ChatUserWrapper(null);
            }

            unavailable.add(seatView);
        }

        available.addAll(unavailable);
        this.uiHelper.setPlaying(playing);
        this.stateHelper.setSeats(available);
        this.chatRoomView.onUpdateSeatUsers(chatUsers);
    }

    /**
     * A non-empty ApiConstants.gameUrl replaces the argument. A non-empty result gets language,
     * version code, UI language and entry source appended: joined with "?" when it has no query
     * yet, and with "&" when it does. An empty or null URL is returned unchanged.
     */
    public final String appendParams(String gameUrl) {
        if (!TextUtils.isEmpty(ApiConstants.gameUrl)) {
            gameUrl = ApiConstants.gameUrl;
        }

        if (!TextUtils.isEmpty(gameUrl)) {
            StringBuilder builder = new StringBuilder(gameUrl);
            if (!gameUrl.contains("?")) {
                builder.append("?");
            } else {
                builder.append("&");
            }

            builder.append("lang=").append(LanguagePrefs.getInstance().getCurrentLanguage())
                    .append("&vcode=")
                    .append(DisplayUtils.getVersionCode(AppContextHolder.getAppContext()))
                    .append("&ui_lang=")
                    .append(LanguagePrefs.getInstance().getUiLanguage())
                    .append("&source=")
                    .append(this.chatRoomView.getEnterPos());

            gameUrl = builder.toString();
        }

        return gameUrl;
    }

    /**
     * The floating message list starts below the game's view.
     */
    @Override
    public int getTopMargin() {
        // Stays 0 until the container exists and has been laid out.
        return webContainer != null ? webContainer.getHeight() : 0;
    }

    /**
     * Without an activity it returns early, leaving webView null so createView skips the game. The
     * controller is created once and reused, but init runs on every call, and the WebView and
     * touch listener are taken from it afresh.
     */
    public final void initBrowser() {
        ChatRoomActivity activity = this.chatRoomView.getShowDialogActivity();
        if (activity == null) {
            return;
        }

        if (this.browserHelper == null) {
            this.browserHelper = new WebViewController() {
                @Override
                @NonNull
                public BrowserBridge createBridge() {
                    return new GameBrowserBridge("game_browser", webView);
                }
            };
        }

        this.browserHelper.init(activity, null);
        this.webView = browserHelper.getWebView();
        this.setupTouchListener();

    }

    /**
     * Passes the flag as a literal true or false through a javascript: URL; page errors are
     * swallowed.
     */
    public void setEngineSwitch(boolean mute) {
        if (webView != null) {
            String url = "javascript:try{NDB.setEngineSwitch(" + mute + ");}catch(e){}";
            webView.loadUrl(url);
        }
    }

    /**
     * resumeBrowser and stopBrowser forward lifecycle to the controller's browser and do nothing
     * when there is none.
     */
    public void resumeBrowser() {
        if (browserHelper != null && this.browserHelper.getBrowser() != null) {
            browserHelper.getBrowser().onResume();
        }
    }

    public void stopBrowser() {
        if (browserHelper != null && this.browserHelper.getBrowser() != null) {
            browserHelper.getBrowser().onStop();
        }
    }

    /**
     * Reads position x, y and size w, h in dp, plus an animation url; a missing int reads as 0,
     * and a zero width or height plays nothing. The SVGA view is created once, laid over the game
     * container and reused. It is placed by start and top margins, plays one loop, and is cleared
     * when it stops.
     */
    public void playSvga(JSONObject params) {
        if (webContainer == null) {
            return;
        }
        int x = params.optInt("x");
        int y = params.optInt("y");
        int width = params.optInt("w");
        int height = params.optInt("h");
        String url = params.optString("url");
        if (width != 0 && height != 0) {
            if (this.svgaView == null) {
                this.svgaView = new SVGAImageView(webContainer.getContext());
                webContainer.addView(svgaView);
            }

            // A view added without params gets FrameLayout.LayoutParams from its FrameLayout
            // parent, so this cast holds.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.svgaView.getLayoutParams();
            layoutParams.height = DisplayUtils.dpToPx(height);
            layoutParams.width = DisplayUtils.dpToPx(width);
            layoutParams.setMarginStart(DisplayUtils.dpToPx(x));
            layoutParams.topMargin = DisplayUtils.dpToPx(y);
            svgaView.setLayoutParams(layoutParams);
            svgaView.setVisibility(View.VISIBLE);
            svgaView.setClearsAfterStop(true);
            svgaView.setLoops(1);
            SvgaLoader.playUrl(svgaView, url);
        }

    }

    /**
     * Ignores a null game, a mode with no game yet, and a game equal to the current one. Otherwise
     * the game is always replaced. With a live page, the new URL is loaded, the view is resized to
     * the new ratio, and a "hide" TextContent is posted on the event bus.
     */
    public void changeGame(ChatRoomGame chatRoomGame) {
        if (chatRoomGame == null) {
            return;
        }

        if (this.game == null) {
            return;
        }

        if (this.game.equals(chatRoomGame)) {
            return;
        }
        this.game = chatRoomGame;
        if (this.webView != null) {
            String url = this.appendParams(chatRoomGame.gameUrl);
            this.webView.loadUrl(url);
            this.resizeWebView();
            de.greenrobot.event.EventBus.getDefault().post(new TextContent("hide"));
        }

    }
}
