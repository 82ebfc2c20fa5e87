/*
 * Full-width guide dialog with an image scaled to the screen and an optional enter-room button.
 * Each time it is created it raises the shown-count in ChatConfig and keeps the new value for
 * tracking. The button appears only when a message was set before onCreate; tapping it posts that
 * message on EventBus as a TitledText and closes the dialog.
 */
package app.chatroom.gamedialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;

import org.greenrobot.eventbus.EventBus;

import app.chat.analytics.EventTracker;
import app.chat.config2.ChatConfig;
import app.push.model.TitledText;
import app.ui.binding.GameMoneyGuideBinding;
import app.util2.DialogUtils;
import app.core.ui.DisplayUtils;

public class GameMoneyGuideDialog extends Dialog {
    /**
     * Holds the updated shown-count, which is sent with the button's tracking event.
     */
    public int dialogId;

    public String message = "";

    /**
     * Must be called before onCreate, because the button's visibility is decided there.
     */
    public void setMessage(String message) {

        this.message = message;
    }

    public GameMoneyGuideDialog(Context context) {
        super(context, R.style.ui_wrap_content_dialog_style);
    }

    @Override
    public void onAttachedToWindow() {
        Window window = this.getWindow();
        // Centered, full screen width, height wrapping the content.
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.CENTER;
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameMoneyGuideBinding binding = GameMoneyGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // count how often the guide has been shown
        dialogId = ChatConfig.getInstance().getMoneyGuideState();
        // For example, a stored count of 2 becomes 3, which is saved and later reported.
        dialogId++;
        ChatConfig.getInstance().setMoneyGuideState(dialogId);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivGuideIcon.getLayoutParams();
        int width = DisplayUtils.screenWidth();
        // Keeps a 650:540 aspect ratio at screen width; for example, width 1300 gives height 1080
        // (integer division).
        int height = width * 540 / 650;
        params.width = width;
        params.height = height;
        binding.ivGuideIcon.setLayoutParams(params);
        Glide.with(getContext()).load(R.drawable.ic_game_money_guide).into(binding.ivGuideIcon);

        // The button is only made visible here; otherwise it keeps its visibility from the layout.
        if (!TextUtils.isEmpty(message)) {
            binding.btnEnterRoom.setVisibility(View.VISIBLE);
        }

        binding.btnEnterRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.gameCostGuide(dialogId);
                TitledText titledText = new TitledText(message, "");
                EventBus.getDefault().post(titledText);
                DialogUtils.dismissDialog(GameMoneyGuideDialog.this);
            }
        });

        binding.viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(GameMoneyGuideDialog.this);
            }
        });


    }
}
