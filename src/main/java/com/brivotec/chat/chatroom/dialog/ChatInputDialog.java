/*
 * Full-screen comment input for a chat room that either hands the typed text back to the caller on
 * close or sends it as a paid barrage. All settings come from a Builder. The constructor inflates
 * the binding, attaches two presenters and wires the controls, and dismiss detaches them again.
 * The barrage presenter reports balance and send results through BarrageMsgView, while the message
 * presenter reports through msgView whether picture sending is blocked. Any dismissal calls the
 * commit listener with the current text, the mention and empty flags, and whether plain send was
 * pressed.
 */
package com.brivotec.chat.chatroom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.view.msg.BarrageMsgView;
import com.brivotec.chat.chatroom.view.msg.ChatMsgPresenter;
import com.brivotec.chat.chatroom.view.msg.ChatMsgView;
import com.brivotec.domain.ChatBarragePrice;
import com.brivotec.domain.ChatUser;

import e.u.session.ChatUserHolder;
import e.u.ui.ActivityUtils;
import e.u.ui.callback.SimpleTextWatcher;
import app.chat.popup.BarragePresenter;
import app.ui.binding.CommentInputBinding;
import app.chat.message.ClipboardPopup;
import app.recharge.RechargeLauncher;
import app.chat.analytics.EventTracker;
import app.chatroom.config.DynamicChatConfig;
import ui.profile.edit.ImageCropper;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;

import java.util.Locale;

public class ChatInputDialog extends Dialog implements BarrageMsgView {
    public CommentInputBinding binding;
    public final ChatBarragePrice barragePrice;
    public final String roomId;
    public OnCommitListener commitListener;
    public final ChatUser user;
    public final String roomType;
    public final boolean showPicButton;
    public Activity hostActivity;
    /**
     * Set only by the plain send button; every other way of closing reports false to the commit
     * listener.
     */
    public boolean sendRequested;

    /**
     * Stays zero until the barrage presenter answers fetchBalance, so the recharge prompt can show
     * before the real balance is known.
     */
    public int balance;
    public boolean sendPicBanned, sendPicRestricted;

    public ChatMsgPresenter msgPresenter = new ChatMsgPresenter();
    public BarragePresenter barragePresenter = new BarragePresenter();
    /**
     * Stores picture-sending restrictions; both flags stay false until checkBannedStatus answers.
     */
    public ChatMsgView msgView = new ChatMsgPresenter.SimpleChatMsgView() {
        @Override
        public void onQueryBannedStatusOfSendPic(boolean banned, boolean sendLimited) {
            sendPicBanned = banned;
            sendPicRestricted = sendLimited;
        }
    };

    private ChatInputDialog(@NonNull Builder builder) {
        super(builder.context, R.style.no_anim_dialog_style);
        showPicButton = builder.picEnabled;
        barragePrice = builder.barragePrice;
        roomId = builder.roomId;
        user = builder.user;
        roomType = builder.roomType;
        hostActivity = ActivityUtils.getActivity(builder.context);

        binding =  CommentInputBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initInput();

        // Fires on every dismissal, so the caller gets the current text even when only the top
        // area was tapped.
        setOnDismissListener(dialog -> {
            if (commitListener != null) {
                boolean hasMention = binding.etComment.hasMentions();
                boolean contentEmpty = TextUtils.isEmpty(binding.etComment.getText().toString().trim());
                commitListener.onCommit(binding.etComment.getMsg(), hasMention, contentEmpty, sendRequested);
            }
        });
        // Must follow initInput, which clears the field, or the preset text would be wiped.
        binding.etComment.setMsg(builder.user != null ? builder.user.name : "", builder.initialMsg);
    }

    @Override
    public void dismiss() {
        // A failing super.dismiss is logged rather than thrown, so the presenters still detach and
        // the host activity is still cleared.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        msgPresenter.detach();
        barragePresenter.detach();
        binding.rootView.clearHostActivity();
    }

    public final void initInput() {
        // Presenters attach before any control is wired, and their first requests, for balance and
        // picture-ban status, go out here.
        barragePresenter.attach(getContext(), this);
        barragePresenter.fetchBalance();
        msgPresenter.attach(getContext(), msgView);
        msgPresenter.checkBannedStatus(roomType);
        binding.rootView.setHostActivity(hostActivity);

        binding.topView.setOnClickListener(view -> dismiss());
        binding.btnSend.setOnClickListener(v -> {
            String text = binding.etComment.getText().toString().trim();
            // Blank or whitespace-only text shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(getContext(), R.string.text_empty_tips, Toast.LENGTH_SHORT).show();
                return;
            }

            if (binding.btnBarrage.isSelected()) {
                // 发送弹幕
                binding.btnSend.setEnabled(false);
                barragePresenter.sendBarrage(roomId, text, barragePrice.coins);
                // The analytics call records whether a target user was set.
                EventTracker.chatroomComment(ChatUserHolder.getInstance().getChatUser().id, this.roomId, user != null, false, true);
                return;
            }

            // Plain sends close the dialog, and the dismiss listener delivers the text to the
            // caller.
            sendRequested = true;
            this.dismiss();
        });

        binding.btnRecharge.setOnClickListener(v -> {
            // Recharge closes the dialog without marking a send.
            RechargeLauncher.launch("flying_comment");
            this.dismiss();
        });

        // The barrage toggle only exists when a price is known and its coins are above zero.
        if (barragePrice != null && barragePrice.coins > 0) {
            binding.btnBarrage.setVisibility(View.VISIBLE);
            binding.btnBarrage.setOnClickListener(v -> {
                // Reads the mode before the flip at the end, so true means barrage is being
                // switched off.
                boolean barrageEnabled = binding.btnBarrage.isSelected();
                // Switching off restores the normal hint and the send button, and brings back the
                // picture button if it is enabled.
                if (barrageEnabled) {
                    binding.etComment.setHint(R.string.write_a_comment);
                    binding.btnRecharge.setVisibility(View.GONE);
                    binding.btnSend.setVisibility(View.VISIBLE);
                    if (showPicButton) {
                        binding.btnSelectPic.setVisibility(View.VISIBLE);
                    }
                } else {
                    String hint =
                            String.format(Locale.US, v.getContext().getString(R.string.coin_per_barrage), barragePrice.price);
                    binding.etComment.setHint(hint);
                    binding.btnSelectPic.setVisibility(View.GONE);
                    // With too little balance, send is swapped for recharge; for example, a price
                    // of 10 and a balance of 5 shows recharge.
                    if (balance < barragePrice.price) {
                        binding.btnSend.setVisibility(View.GONE);
                        binding.btnRecharge.setVisibility(View.VISIBLE);
                    }
                }

                binding.btnBarrage.setSelected(!barrageEnabled);
            });
        }

        initPicButton();
        binding.etComment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int maxLine = DynamicChatConfig.getInstance().getChatCommentMaxLine();
                String text = s.toString();
                String truncatedText = msgPresenter.truncateLines(text, maxLine);
                // Replacing the text fires this watcher again with the truncated text, which then
                // matches, so the loop stops after one extra pass; the cursor is moved to the end.
                if (!text.equals(truncatedText)) {
                    binding.etComment.setText(truncatedText);
                    binding.etComment.setSelection(truncatedText.length());
                }

                boolean msgEmpty = TextUtils.isEmpty(truncatedText.trim());
                binding.btnSend.setEnabled(!msgEmpty);
                binding.btnSend.setAlpha(msgEmpty ? 0.4f :1.0f);
            }
        });

        binding.etComment.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        // Stops the keyboard from switching to its full-screen extract editor, for example in
        // landscape.
        binding.etComment.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        binding.etComment.setText("");
        binding.etComment.requestFocus();
    }

    public final void initPicButton() {
        if (!showPicButton) return;

        binding.btnSelectPic.setVisibility(View.VISIBLE);
        binding.btnSelectPic.setOnClickListener(v -> {
            // The picker needs an activity, and the cast assumes the host is an AppCompatActivity.
            if (hostActivity == null) return;

            // Either flag blocks picking and shows the banned notice instead.
            if (sendPicBanned || sendPicRestricted) {
                ToastUtils.showShort(hostActivity, R.string.chat_send_pic_banned);
            } else {
                ImageCropper imageCropper = new ImageCropper();
                imageCropper.pickAndCrop((AppCompatActivity) hostActivity);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigns rather than adds, replacing every flag already set on the window attributes.
        lp.flags = 2;
        window.setAttributes(lp);
        super.onAttachedToWindow();
    }

    @Override
    public void onFetchBalance(int balance) {
        this.balance = balance;
    }

    @Override
    public void onSendBarrage(boolean sent) {
        if (sent) {
            // Clears the field before dismissing, so the dismiss listener reports empty content
            // and no plain send.
            binding.etComment.setMsg("", "");
            binding.etComment.setText("");
            DialogUtils.dismissDialog(this);
        }
        // Runs on failure too, so the user can retry.
        binding.btnSend.setEnabled(true);
    }

    public void setCommitListener(OnCommitListener listener) {
        this.commitListener = listener;
    }

    public interface OnCommitListener {
        void onCommit(String content, boolean hasMention, boolean isContentEmpty, boolean send);
    }

    @Override
    public void show() {
        super.show();

        // Input filters and the paste popup are applied 800 ms after showing, not at construction.
        binding.etComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.etComment.setFilters(msgPresenter.createInputFilters());
                ClipboardPopup.getInstance().showPastePopup(binding.etComment);
            }
        }, 800);
    }

    /**
     * Collects the dialog settings; context must be set, and the string fields default to empty
     * strings.
     */
    public static class Builder {
        public ChatBarragePrice barragePrice;
        public Context context;
        public String roomId = "";
        public String roomType = "";
        public boolean picEnabled;
        public String initialMsg = "";
        public ChatUser user;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setRoomType(String roomType) {
            this.roomType = roomType;
            return this;
        }

        public Builder setPicEnabled(boolean enabled) {
            picEnabled = enabled;
            return this;
        }

        public Builder setInitialMsg(String msg) {
            this.initialMsg = msg;
            return this;
        }

        public Builder setBarragePrice(ChatBarragePrice barragePrice) {
            this.barragePrice = barragePrice;
            return this;
        }

        public Builder setUser(ChatUser user) {
            this.user = user;
            return this;
        }

        public ChatInputDialog build() {
            return new ChatInputDialog(this);
        }
    }
}
