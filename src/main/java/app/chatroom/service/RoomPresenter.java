/*
 * Presenter that joins a chat room over a shared connection and routes incoming room messages to
 * its view. On attach it registers a connection listener, then either sends the join request at
 * once or pings the connection. After that, every status change re-sends the join. Join replies go
 * to handleJoinSuccess or handleJoinError, and detaching unregisters the listener and clears the
 * dispatcher's handlers. Most calls into the view through m() happen only after n() returns true.
 */
package app.chatroom.service;

import android.content.Context;
import android.text.TextUtils;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;
import com.simple.mvp.SafePresenter;

import app.chat.room.util.ToastUtils;
import app.chatroom.message.handler.MessageDispatcher;
import app.message.model.ChatMessage;
import app.net.ConnectionListener;
import app.net.ConnectionManager;
import app.net.ListenerDispatcher;
import app.callback4.Callback;
import app.error2.RequestError;
import e.u.ui.JsonBuilder;

import org.json.JSONObject;

public class RoomPresenter extends SafePresenter<ChatRoomInterfaceView> {

    /**
     * Replaceable through setDataSource, for example with MovieMessageRegistry. j() clears its
     * handlers on detach.
     */
    public MessageDispatcher dataSource = new MessageDispatcher();
    /**
     * True until the first join request is sent. Any later active join is treated as a reconnect
     * and carries the abnormal-exit context.
     */
    public boolean initialLoad = true;
    public final ConnectionListener eventListener = new ConnectionListener() {
        @Override
        public void onStatusChanged(boolean connectionActive) {
            sendJoinRequest(connectionActive);
        }

        @Override
        public void onMessage(String action, ChatMessage chatMessage) {
            // Messages are dropped unless n() returns true, so the dispatcher only ever receives
            // m() after that check.
            if (!n()) {
                return;
            }
            dataSource.dispatch(m(), chatMessage);
        }

        @Override
        public void onOffline() {
            if (!n()) {
                return;
            }
            m().onOffline();
        }
    };

    public void setDataSource(MessageDispatcher dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The position is included only when n() holds. The listener receives whatever checkPermission
     * reports.
     */
    public final void requestEnterRoom(Callback<Boolean> listener) {
        JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
        if (n()) {
            builder.put("position", m().getEnterPos());
        }
        RoomApiHolder.getInstance().getApi().checkPermission(builder.build(), listener);
    }

    public void onLeaveRoom(boolean disconnect) {
        // The permission result is ignored. The callback only closes the shared connection
        // afterwards, and only when disconnect is true.
        requestEnterRoom((error, result) -> {
            if (disconnect) {
                ConnectionManager.getInstance().close();
            }
        });
    }

    public final void hideLoading() {
        if (n()) {
            m().dimissLoading();
        }
    }

    public final void sendJoinRequest(boolean active) {
        JSONObject ctx = null;
        if (n()) {
            // An empty room id exits the room instead of sending any request.
            if (TextUtils.isEmpty(m().getRoomId())) {
                m().exitRoom();
                return;
            }
            // After a reconnect, report the interrupted session and the seat that was held
            if (active && !this.initialLoad) {
                JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
                builder.put("abnormal_exit", true);
                builder.put("is_host", m().isRoomHost());
                // The seat index is sent one higher than read, so seat 0 is reported as
                // mic_position 1. A negative value leaves the key out.
                int seatPos = m().getSeatPos();
                if (seatPos >= 0) {
                    builder.put("mic_position", seatPos + 1);
                }
                ctx = builder.build();
            }
            JsonBuilder.JsonParamsBuilder builder2 = JsonBuilder.create();
            builder2.put("auth_token", m().getChatRoomObj().authToken);
            if (ctx != null) {
                builder2.put("ctx", ctx);
            }
            builder2.put("position", m().getEnterPos());
            // Cleared before the request goes out, so even a failed first join makes later active
            // joins count as reconnects.
            this.initialLoad = false;
            RoomApiHolder.getInstance().getApi().sendRequest(builder2.build(), (error, json) -> {
                if (error != null) {
                    handleJoinError(error);
                } else if (json != null) {
                    handleJoinSuccess(json);
                }
            });
        }
    }

    public final void handleJoinSuccess(JSONObject json) {
        int firstTimeTokens;
        int checkinTokens;
        int combo;
        // A missing data object and missing keys both yield zero, since optInt defaults to 0.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            firstTimeTokens = data.optInt("first_time_tokens");
            checkinTokens = data.optInt("checkin_tokens");
            combo = data.optInt("combo");
        } else {
            firstTimeTokens = 0;
            checkinTokens = 0;
            combo = 0;
        }
        m().onJoinRoomSuccess(firstTimeTokens, checkinTokens, combo);
    }

    public final void handleJoinError(RequestError error) {
        // Three codes show a specific toast. Any error, listed or not, then exits the room when
        // n() holds.
        switch (error.code) {
            case 81014:
                ToastUtils.showToastById(R.string.room_passcode_is_wrong);
                break;
            case 81024:
                ToastUtils.showToastById(R.string.baned_by_room);
                break;
            case 81025:
                ToastUtils.showToastById(R.string.joiner_limit_up);
                break;
        }
        if (n()) {
            m().exitRoom();
        }
    }

    @Override
    public void i(Context context, ChatRoomInterfaceView view) {
        super.i(context, view);
        // The listener is registered before the join or ping, so status changes triggered by the
        // ping reach sendJoinRequest. When the connection is already active, the join goes out
        // immediately as the initial load.
        ListenerDispatcher.getInstance().addListener(this.eventListener);
        if (ConnectionManager.getInstance().isActive()) {
            sendJoinRequest(false);
        } else {
            ConnectionManager.getInstance().ping();
        }
    }

    @Override
    public void j() {
        // Unregistering before clearing the handlers stops new messages from reaching the
        // dispatcher during teardown.
        ListenerDispatcher.getInstance().removeListener(this.eventListener);
        this.dataSource.clearHandlers();
        hideLoading();
        super.j();
    }

}
