/*
 * Shows a user's avatar and name with a close button. When the user's online flag is false it also
 * sets up a follow button that calls GameManager.verifyAccess and closes the dialog when that
 * reports success.
 */
package app.chatroom.dialog2;

import android.content.Context;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.CircleImageView;

import app.callback4.Callback;
import game.bridge.GameManager;
import app.ui.dialog2.BaseDialog3;
import com.bumptech.glide.Glide;

public class FollowUserDialog extends BaseDialog3 {

    public FollowUserDialog(Context context, ChatUser user, String chatSource) {
        super(context);

        // With a null user the views keep their layout defaults and no listeners are set, not even
        // the close button's.
        if (user == null) {
            return;
        }

        // user avatar
        CircleImageView userAvatar = findViewById(R.id.iv_user_avatar);
        Glide.with(getContext()).load(user.email).into(userAvatar);

        // user name
        TextView userName = findViewById(R.id.tv_user_name);
        userName.setText(user.nickname);

        // follow
        TextView followButton = findViewById(R.id.btn_follow);
        // When online is true the follow button keeps the text, background and click behavior from
        // the layout.
        if (!user.online) {
            followButton.setText(R.string.follow);
            followButton.setBackgroundResource(R.drawable.bg_rectangle);
            followButton.setOnClickListener(v -> {
                // Only a non-null true result closes the dialog; any other result leaves it open.
                Callback<Boolean> callback = (error, success) -> {
                    if (success != null && success) {
                        dismiss();
                    }
                };
                GameManager.getInstance().verifyAccess(user.id, "chatroom_share", chatSource, callback);
            });
        }

        // close
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
    }

    /**
     * All setup happens in the constructor, so this hook is empty.
     */
    @Override
    public void initView() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_follow_user;
    }
}
