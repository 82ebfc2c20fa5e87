/*
 * Full-screen guide dialog that shows a fixed guide image and one of two messages, chosen by the
 * novice flag given at construction. When attached, the window is stretched to the screen and
 * centred, and a touch that the dialog itself receives closes it once the finger lifts.
 */
package audio.guide.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.audio.R;

import app.core.ui.context.AppContextHolder;
import app.ui.dialog2.BaseDialog;
import com.bumptech.glide.Glide;

public class AudioPrivateGuideDialog extends BaseDialog {

    public final boolean novice;

    public AudioPrivateGuideDialog(Context context, boolean isNovice) {
        super(context, R.style.no_anim_dialog_style);
        this.novice = isNovice;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_audio_private_guide;
    }

    @Override
    public void initViews() {
        TextView contentText = findViewById(R.id.tv_content);
        ImageView avatarImg = findViewById(R.id.img_avatar);
        // The image loads through the application context, so the request is not tied to this
        // dialog's lifecycle.
        Glide.with(AppContextHolder.getContext()).load(R.drawable.icon_audio_match_guide).into(avatarImg);

        // When novice is true the dialog shows the novice message; when it is false it shows the
        // keep-swiping message.
        contentText.setText(novice ? R.string.private_chat_novice_guide : R.string.private_chat_keep_swiping_guide);
    }


    @Override
    public void onAttachedToWindow() {

        Window window = getWindow();
        // The window fills the screen with the content centred.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        super.onAttachedToWindow();
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only ACTION_UP dismisses, so a press closes the dialog when it is released. The event is
        // still passed on to the superclass.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }


}
