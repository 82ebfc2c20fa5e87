/*
 * Holds the wish feature's shared state: an eagerly created singleton carrying the current room
 * status and a listener for wish actions. Callers get the registered listener or, when none is
 * set, a built-in one that ignores every action and reports not being the broadcaster.
 */
package app.core2;

import com.brivotec.domain.Wish;

import app.chatroom.model.RoomStatus;
import app.wish.WishViewHolder;

public class WishController {

    public static WishController instance = new WishController();

    public RoomStatus session;

    public WishListener listener;

    public WishListener defaultListener = new WishListener() {
        @Override
        public boolean amIBroadcaster() {
            return false;
        }

        @Override
        public void deleteWish(Wish wish) {

        }

        @Override
        public void sendGift(WishViewHolder holder, Wish wish) {

        }

        @Override
        public void openUserPage(Wish wish) {

        }

        @Override
        public void sendWishToMsg(Wish wish) {

        }

        @Override
        public void sendWishToRoom(Wish wish) {

        }
    };

    public WishController() {
        this.session = new RoomStatus();
    }

    public static WishController getInstance() {
        return instance;
    }

    /**
     * Disables the current session in place rather than replacing it, so every holder of the same
     * object sees the change.
     */
    public void resetSession() {
        if (session != null) {
            session.enabled = false;
        }
    }

    public WishListener getListener() {
        return listener == null ? defaultListener : listener;
    }

    public RoomStatus getSession() {
        return session;
    }

    public void setListener(WishListener listener) {
        this.listener = listener;
    }

    /**
     * Null is ignored, keeping the previous session.
     */
    public void setSession(RoomStatus session) {
        if (session != null) {
            this.session = session;
        }
    }
}
