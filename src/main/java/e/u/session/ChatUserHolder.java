/*
 * Keeps one ChatUser that mirrors the signed-in user. syncChatUser takes the user from
 * DefaultSession, falls back to GameManager when that user has no id, and copies its fields onto
 * the held ChatUser. getChatUser and isCurrentUser resync on every call. When neither source has
 * an id, the previous ChatUser, possibly null, stays as it was.
 */
package e.u.session;

import android.text.TextUtils;

import com.brivotec.domain.ChatUser;
import com.brivotec.user.domain.User;
import com.syvano.TGUser;

import game.bridge.GameManager;

public class ChatUserHolder {
    public ChatUser chatUser;

    /**
     * Double-checked locking, which relies on INSTANCE being volatile; that field is declared
     * below.
     */
    public static ChatUserHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (ChatUserHolder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChatUserHolder();
                }
            }
        }
        return INSTANCE;
    }

    public static volatile ChatUserHolder INSTANCE = null;

    public static boolean isGroupUser(ChatUser chatUser) {
        if (chatUser != null) {
            return isGroupId(chatUser.id);
        }
        return false;
    }

    // Ids starting with "-" are treated as group ids.
    public static boolean isGroupId(String groupId) {
        return !TextUtils.isEmpty(groupId) && groupId.startsWith("-");
    }

    public final void refresh() {
        syncChatUser();
    }

    public ChatUser getChatUser() {
        refresh();
        return chatUser;
    }

    /**
     * Read from GameManager, not from chatUser, so no resync happens here.
     */
    public String getCurrentUserId() {
        return GameManager.getInstance().getGreeting();
    }

    public boolean isCurrentVerified() {
        return GameManager.getInstance().isOnline();
    }

    public boolean isCurrentUser(String userId) {
        refresh();
        if (chatUser != null) {
            // Exact, case-sensitive match, unlike UserSession.isCurrentUser, which ignores case.
            return chatUser.id.equals(userId);
        }
        return false;
    }

    public final boolean hasId(User user) {
        return user != null && !TextUtils.isEmpty(user.id);
    }

    public synchronized void syncChatUser() {
        User currentUser = DefaultSession.getInstance().getCurrentUser();
        if (!hasId(currentUser)) {
            currentUser = GameManager.getInstance().getCurrentUser();
        }

        if (!hasId(currentUser)) {
            return;
        }

        // An existing ChatUser with an id is reused and overwritten, so the fields set below only
        // for TGUser keep their old values for other user types.
        if (this.chatUser == null || TextUtils.isEmpty(chatUser.id)) {
            this.chatUser = new ChatUser();
        }

        chatUser.id = currentUser.id;
        chatUser.nickname = currentUser.nickname;
        chatUser.gender = currentUser.gender;
        chatUser.email = currentUser.email;
        // The user's own room messages and gift combo read the name and picture as name and avatar,
        // as the room's parser fills them for the other users.
        chatUser.name = currentUser.nickname;
        chatUser.avatar = currentUser.email;
        chatUser.accountType = currentUser.accountType;
        chatUser.isMuted = DefaultSession.getInstance().isPicSendEnabled();

        if (currentUser instanceof TGUser) {
            chatUser.signature = ((TGUser) currentUser).signature2;
            chatUser.tagline = ((TGUser) currentUser).remark;
        }
    }
}
