/*
 * Builder gathers the user detail options into one Bundle, and build wraps that Bundle in a
 * launcher. show picks the dialog class from the otherProfile entry, gives the dialog the same
 * Bundle as its arguments and shows it with the given manager and tag, keeping the dialog in a
 * field.
 */
package e.u.n.f.o.userdetail;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brivotec.chat.chatroom.dialog.detail.UserDetailDialog;
import com.brivotec.chat.chatroom.dialog.detail.UserDetailWithGiftDialog;
import com.brivotec.domain.ChatUser;

import e.u.session.ChatUserHolder;

public class UserDetailLauncher {

    /**
     * The Builder's own Bundle, not a copy, so setters called on the Builder after build still
     * change what this launcher passes on.
     */
    public final Bundle arguments;
    public DialogFragment dialog;

    public UserDetailLauncher(Bundle arguments) {
        this.arguments = arguments;
    }

    public final DialogFragment createDialog() {
        // Own profile opens the plain detail dialog, others the one with gifts
        ChatUser otherProfile = arguments.getParcelable("otherProfile");
        // setOtherProfile must have been called: with no entry getParcelable returns null and
        // reading its id throws.
        if (ChatUserHolder.getInstance().isCurrentUser(otherProfile.id)) {
            return new UserDetailDialog();
        } else {
            return new UserDetailWithGiftDialog();
        }
    }

    public void show(FragmentManager fm, String tag) {
        // Each call creates a new dialog and replaces the one stored before.
        this.dialog = createDialog();
        this.dialog.setArguments(arguments);
        dialog.show(fm, tag);
    }

    public static class Builder {
        public final Bundle arguments;

        public Builder() {
            arguments = new Bundle();
        }

        public UserDetailLauncher build() {
            return new UserDetailLauncher(arguments);
        }

        public Builder setImHost(boolean isHost) {
            arguments.putBoolean("isImHost", isHost);
            return this;
        }

        public Builder setUserOnSeat(boolean isUserOnSeat) {
            arguments.putBoolean("isUserOnSeat", isUserOnSeat);
            return this;
        }

        public Builder setOtherProfile(ChatUser chatUser) {
            arguments.putParcelable("otherProfile", chatUser);
            return this;
        }

        public Builder setMyProfile(ChatUser chatUser) {
            arguments.putParcelable("myProfile", chatUser);
            return this;
        }

        public Builder setCanAddFriend(boolean canAddFriend) {
            arguments.putBoolean("canAddFriend", canAddFriend);
            return this;
        }

        public Builder setCanShowFollow(boolean canShowFollow) {
            arguments.putBoolean("canShowFollow", canShowFollow);
            return this;
        }

        public Builder setRoomId(String roomId) {
            arguments.putString("roomId", roomId);
            return this;
        }
    }
}
