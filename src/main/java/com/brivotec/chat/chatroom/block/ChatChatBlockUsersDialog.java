/*
 * Dialog that lets the user ban a chat-room member for two days or permanently. Tapping an option
 * stores it in blockType and swaps the highlight between the two option views. The yes button
 * passes the room id, the target id and that choice to BlockUsersPresenter, which reports back
 * through onBlocked. onBlocked logs the attempt with EventTracker, then either dismisses with a
 * success toast or shows a failure toast. dismiss also detaches the presenter.
 */
package com.brivotec.chat.chatroom.block;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import app.ui.dialog2.BaseDialog3;
import e.u.ui.ToastUtils;
import app.chatroom.block.BlockUsersPresenter;
import app.error2.RequestError;
import app.chat.analytics.EventTracker;

public class ChatChatBlockUsersDialog extends BaseDialog3 implements ChatBlockUsersMvpView {
    public BlockUsersPresenter presenter;

    /**
     * Stays null until an option is tapped; the yes handler checks for empty and shows a toast
     * instead of sending a request.
     */
    public String blockType; //two_days forever
    public final ChatUser targetUser;
    public TextView twoDaysView;
    public TextView foreverView;
    public final String roomId;
    public final String source;
    public ChatChatBlockUsersDialog(Context context, String roomId, ChatUser user,String source) {
        super(context, R.style.no_anim_dialog_style);
        this.presenter = new BlockUsersPresenter();
        this.roomId = roomId;
        this.targetUser = user;
        this.source = source;
        // Attached at construction; dismiss detaches it, so the attachment lasts from creation
        // until the dialog is dismissed.
        this.presenter.attach(getContext(), this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_block_user;
    }

    @Override
    public void setupViews() {
        findViewById(R.id.btn_close).setOnClickListener((it) -> {
            dismiss();
        });
        findViewById(R.id.btn_yes).setOnClickListener((it) -> {
            if (TextUtils.isEmpty(blockType)) {
                //please select
                ToastUtils.showShort(getContext(), R.string.block_must_choose_time);
            } else {
                // A missing target user is sent as an empty id; the request is not skipped.
                this.presenter.blockUser(this.roomId, this.targetUser != null ? this.targetUser.id : "", blockType);
            }
        });
        twoDaysView = findViewById(R.id.tv_kick_out_two_days);
        foreverView = findViewById(R.id.tv_kick_out_forever);
        twoDaysView.setOnClickListener(v -> {
            blockType = "two_days";
            twoDaysView.setBackgroundResource(R.drawable.bg_block_type_selected);
            twoDaysView.setTextColor(getContext().getResources().getColor(R.color.ui_color_ffffff));
            foreverView.setBackgroundResource(R.drawable.bg_block_type_default);
            foreverView.setTextColor(getContext().getResources().getColor(R.color.color_cccccc));
        });
        foreverView.setOnClickListener(v -> {
            blockType = "forever";
            foreverView.setBackgroundResource(R.drawable.bg_block_type_selected);
            foreverView.setTextColor(getContext().getResources().getColor(R.color.ui_color_ffffff));
            twoDaysView.setBackgroundResource(R.drawable.bg_block_type_default);
            twoDaysView.setTextColor(getContext().getResources().getColor(R.color.color_cccccc));
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.presenter != null) {
            this.presenter.detach();
        }
    }

    @Override
    public void onBlocked(RequestError error, boolean isSuccess) {
        // Every reply is tracked, success or failure, using the option selected when the reply
        // arrives.
        String targetId = this.targetUser != null ? this.targetUser.id : "";
        EventTracker.chatroomBanUser(this.roomId,this.source,blockType,targetId,isSuccess);
        if (isSuccess) {
            dismiss();
            ToastUtils.showShort(getContext(), R.string.block_success);
        } else {
            // A failure with no error object ends here, with tracking only and no toast.
            if (error == null) {
                return;
            }
            // Code 80002 has its own message, shown as a long toast; every other code gets the
            // generic failure text.
            if (error.code == 80002) {
                ToastUtils.showLong(getContext(), R.string.kick_not_perform_in_game);
            } else {
                ToastUtils.showShort(getContext(), R.string.block_user_failed);
            }
        }
    }
}
