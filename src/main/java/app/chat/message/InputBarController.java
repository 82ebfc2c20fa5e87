/*
 * Drives the chat input bar: the text field, a send button that switches between sending text and
 * recording audio, the image and gift buttons, an emoji panel and the paste popup. bind must run
 * first, since it finds every view, installs the listeners and calls initEmojiPanel, which needs
 * editText already set. While the trimmed text is empty the send button acts as the record
 * trigger. Once text appears, a watcher switches the button to sending. Finished recordings, text
 * and gifts all go to the bound ConversationFragment.
 */
package app.chat.message;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.brivotec.audio.recorder.ui.AudioRecordLayout;
import com.brivotec.chat.personal.conversation.ConversationBaseActivity;
import com.brivotec.chat.personal.conversation.ConversationFragment;
import com.brivotec.chat.widgets.ChatPasteEditText;
import com.brivotec.p2p.message.R;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;

import app.core.audio.record.AudioRecorder;
import app.core.audio.recorder.flow.callback.RecordFlowController;
import app.chat.sdk.ChatManager;
import chat.factory.AudioPermissionChecker;
import app.core.ui.DisplayUtils;
import e.u.ui.callback.SimpleTextWatcher;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import app.util2.Logger;

public class InputBarController {
    public ViewGroup rootView;
    public View inputView;
    public ChatPasteEditText editText;
    public View sendImageButton;
    public ImageView sendButton, giftButton;

    public EmojiPopup emojiPanel;
    public ImageButton emojiButton;

    public AudioRecordLayout audioLayout;
    public AlertDialog recordDialog;
    public final ConversationBaseActivity activity;
    public ConversationFragment fragment;


    public InputBarController(ConversationBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the send button into record mode. Each call builds a new AudioRecordLayout, so any
     * earlier one is taken off its parent first to keep only one attached.
     */
    public void showAudioRecorder() {
        sendButton.setImageResource(R.drawable.pri_chat_icon_mic);
        sendButton.setOnClickListener(null);
        if (audioLayout != null && audioLayout.getParent() != null) {
            ((ViewGroup) audioLayout.getParent()).removeView(audioLayout);
        }
        audioLayout = new AudioRecordLayout(inputView.getContext());
        audioLayout.setSource("article_detail");
        AudioRecorder config = new AudioRecorder.AudioRecorderConfig(AppContextHolder.get()).build();
        // The record flow hands the finished file to the fragment, so the fragment must be bound
        // before a recording ends.
        RecordFlowController recordFlow = new RecordFlowController(config) {
            @Override
            public void onAudioFileReady(final String fileName,
                                         final int duration,
                                         final String source) {
                Log.e("", "### audio path : " + fileName);
                fragment.preSendAudioMessage(fileName, duration, source);
            }
        };
        audioLayout.setRecordGate(new AudioPermissionChecker(activity));
        audioLayout.setOnAudioRecordListener(recordFlow);
        audioLayout.setLayoutHeight(DisplayUtils.dp(77));
        sendButton.setFocusable(true);
        sendButton.requestFocus();

        // When the room is ready, touching the button first asks whether to interrupt, and the
        // layout is attached only after a yes in showRecordInterruptDialog. Otherwise it is
        // attached at once.
        if (ChatManager.getInstance().isRoomReady()) {
            sendButton.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputBarController.this.showRecordInterruptDialog();
                }

                // Returning false leaves the touch unconsumed, so other handling of the same event
                // still runs.
                return false;
            });
        } else {
            sendButton.setOnTouchListener(null);
            audioLayout.attachTo(rootView, sendButton);
        }
    }

    /**
     * Puts the send button into text mode and detaches the record layout. The touch listener is
     * cleared so the interrupt dialog no longer fires.
     */
    public void showSendAction() {
        try {
            if (audioLayout != null && audioLayout.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) audioLayout.getParent();
                viewGroup.removeView(audioLayout);
            }
            sendButton.setImageResource(R.drawable.pri_chat_icon_send);
            sendButton.setOnClickListener(v -> {
                if (editText.getText() == null) return;
                // The field is cleared before sending and the text is trimmed, so "  hi " is sent
                // as "hi".
                String content = editText.getText().toString();
                editText.setText("");
                fragment.preSendTextMessage(content.trim());
            });
            sendButton.setOnTouchListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissEmojiPanel() {
        if (emojiPanel != null) {
            emojiPanel.dismiss();
        }
    }

    public View getSendImageButton() {
        return sendImageButton;
    }

    public View getInputView() {
        return inputView;
    }

    public ChatPasteEditText getEditText() {
        return editText;
    }

    public ImageView getGiftButton() {
        return giftButton;
    }

    public ImageView getSendButton() {
        return sendButton;
    }

    /**
     * When isRoomLost is true the text watcher is skipped, so the button stays in record mode
     * whatever is typed.
     */
    public void bind(ConversationFragment fragment, boolean isRoomLost) {
        this.fragment = fragment;
        rootView = activity.findViewById(R.id.root_view);
        inputView = activity.findViewById(R.id.input_view);
        editText = activity.findViewById(R.id.et_comment_content);
        if (!isRoomLost) {
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Checked on trimmed text, so whitespace-only input keeps record mode; every
                    // change re-runs one of the two setups.
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        showSendAction();
                    } else {
                        showAudioRecorder();
                    }
                }
            });
        }

        sendImageButton = activity.findViewById(R.id.btn_send_image);
        sendImageButton.setOnClickListener(v -> activity.showImagePicker());

        sendButton = activity.findViewById(R.id.btn_send_comment);
        giftButton = activity.findViewById(R.id.btn_send_gift);

        // Starts in record mode regardless of any text already in the field.
        showAudioRecorder();
        initEmojiPanel(activity.findViewById(R.id.content_root_view));

        giftButton.setOnClickListener(v -> {
            if (null != InputBarController.this.fragment) {
                InputBarController.this.fragment.preSendGiftMessage();
            }
        });

        // Gaining focus and a click each queue a paste popup check.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                scheduleClipboardPopup();
            }
        });

        editText.setOnClickListener(view -> scheduleClipboardPopup());
    }

    /**
     * text must not be null, since its length is used to place the cursor at the end.
     */
    public void setInputText(String text) {
        editText.setText(text);
        editText.setSelection(text.length());
    }

    public void appendInputText(String text) {
        editText.setText("");
        String content = text;
        if (!TextUtils.isEmpty(editText.getText())) {
            content = editText.getText() + " " + text;
        }

        editText.setText(content);
        editText.setSelection(editText.getText().length());
    }

    /**
     * The emoji button toggles the panel. The listener given to setOnEmojiPopupShownListener sets the keyboard icon,
     * and the one given to setOnEmojiPopupDismissListener restores the emoji icon.
     */
    public void initEmojiPanel(View rootView) {
        emojiButton = rootView.findViewById(R.id.comment_emoji_state_img_btn);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPanel.toggle();
            }
        });

        EmojiPopup.Builder builder = EmojiPopup.Builder.fromRootView(rootView);
        builder.setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                emojiButton.setImageResource(R.drawable.ic_keyboard);
            }
        });

        builder.setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                emojiButton.setImageResource(R.drawable.pri_chat_icon_emoji);
            }
        });

        builder.setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(@NonNull EmojiImageView emojiImageView, @NonNull Emoji emoji) {
                // Logs the first code point of the picked emoji in hex; for example, 255 is logged as "ff".
                Logger.debugTagged("EmojiCode", "" + Integer.toHexString(emoji.getUnicode().codePointAt(0)));
            }
        });
        // Built against editText so that picked emoji go into the input field; the toggle on
        // emojiButton relies on this assignment.
        emojiPanel = builder.build(editText);
    }

    /**
     * Returns true, consuming back, only when the panel exists and emojiPanel.isShowing() reports true. In
     * that case the panel is also dismissed.
     */
    public boolean onBackPressed() {
        if (null != emojiPanel && emojiPanel.isShowing()) {
            dismissEmojiPanel();
            return true;
        }

        return false;
    }

    /**
     * Does nothing while a dialog from an earlier call is still showing or while the activity is
     * finishing.
     */
    public final void showRecordInterruptDialog() {
        if (null != recordDialog && recordDialog.isShowing()) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.pm_dis_chat_when_record);
        // A yes re-initialises through dispatchInit, drops the interrupt touch listener and
        // attaches the record layout; not now only closes the dialog.
        builder.setPositiveButton(R.string.yes, (dialog1, which) -> {
            ChatManager.getInstance().dispatchInit();
            sendButton.setOnTouchListener(null);
            audioLayout.attachTo(rootView, sendButton);
        }).setNegativeButton(R.string.not_now, null);

        recordDialog = builder.create();
        DialogUtils.showDialog(recordDialog);
    }

    /**
     * Runs showPastePopup 500 ms later on the field's handler and returns the result of
     * postDelayed, which is false when the task could not be queued.
     */
    public final boolean scheduleClipboardPopup() {
        return editText.postDelayed(() -> ClipboardPopup.getInstance().showPastePopup(editText), 500);
    }
}
