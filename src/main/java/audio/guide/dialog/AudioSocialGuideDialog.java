/*
 * Two-step guide dialog that plays an SVGA animation from assets, with a hint for each step: first
 * like, then dislike. Flags held by AudioConfig decide whether the dialog appears at all and which
 * step comes first, and each step clears its own flag as it is displayed. Confirming the like step
 * switches the same views to the dislike step. Confirming the dislike step opens
 * AudioPrivateGuideDialog in novice mode and closes this dialog. Once shown, the dialog cannot be
 * cancelled with back or by touching outside, so the user leaves it through the confirm button.
 */
package audio.guide.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.audio.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.core.ui.context.AppContextHolder;
import app.ui.dialog2.BaseDialog;
import audio.AudioConfig;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class AudioSocialGuideDialog extends BaseDialog {

    public AudioSocialGuideDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_audio_social_guide;
    }

    @Override
    public void initViews() {
        ViewGroup container = findViewById(R.id.main_guide_container);
        SVGAImageView svgaImageView = findViewById(R.id.main_guide_svg);
        TextView confirmView = findViewById(R.id.main_guide_confirm);

        // The guide is wired only when all three views are found. It begins with the like step
        // while its flag is set, otherwise it goes straight to the dislike step.
        if (container != null && svgaImageView != null && confirmView != null) {
            if (AudioConfig.getInstance().isLikeGuide()) {
                showLikeGuide(container, svgaImageView, confirmView);
            } else {
                showDislikeGuide(container, svgaImageView, confirmView);
            }
        }
    }

    /**
     * Looks up the hint view inside the given container, not in the dialog's own view tree.
     */
    public final void setHintText(ViewGroup container, String text) {
        TextView textHint = container.findViewById(R.id.main_guide_text_hint);
        textHint.setText(text);
    }

    public final void showDislikeGuide(ViewGroup container, SVGAImageView svgaImageView, TextView confirmView) {
        String dislikeHint = AppContextHolder.getContext().getString(R.string.guide_dislike_hint);
        setHintText(container, dislikeHint);
        loadSvga(svgaImageView, "alaska_guidience_pass.svga");
        // The flag is cleared when the step is displayed, not when it is confirmed.
        AudioConfig.getInstance().setDislikeGuide(false);
        confirmView.setOnClickListener(v -> {
            svgaImageView.clearAnimation();
            // The next guide opens before this dialog dismisses, using this dialog's context.
            new AudioPrivateGuideDialog(getContext(), true).show();
            dismiss();
        });
    }

    public final void showLikeGuide(ViewGroup container, SVGAImageView svgaImageView, TextView confirmView) {
        String likeHint = AppContextHolder.getContext().getString(R.string.guide_like_hint);
        setHintText(container, likeHint);
        loadSvga(svgaImageView, "alaska_guidience_like.svga");
        AudioConfig.getInstance().setLikeGuide(false);
        confirmView.setOnClickListener((v) -> {
            svgaImageView.clearAnimation();
            // The container and views are reused, so the dialog stays open and the dislike step
            // replaces this click listener with its own.
            showDislikeGuide(container, svgaImageView, confirmView);
        });
    }

    public final void loadSvga(SVGAImageView view, String path) {
        // Decoding reports back through the parser callback. On completion the view stops any
        // running animation, becomes visible and plays the new file from the start. A failed
        // decode leaves the view unchanged.
        new SVGAParser(AppContextHolder.getContext()).decodeFromAssets(path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity entity) {
                view.stopAnimation(true);
                view.setVisibility(View.VISIBLE);
                SVGADrawable drawable = new SVGADrawable(entity);
                view.setImageDrawable(drawable);
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onAttachedToWindow() {

        Window window = getWindow();
        // The window fills the screen. This is set before the superclass attach runs.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        super.onAttachedToWindow();
    }

    @Override
    public void show() {
        boolean likeGuide = AudioConfig.getInstance().isLikeGuide();
        boolean dislikeGuide = AudioConfig.getInstance().isDislikeGuide();
        // The dialog shows only while at least one step is pending; when both flags are cleared,
        // show does nothing. Cancelling is turned off after super.show().
        if (likeGuide || dislikeGuide) {
            super.show();
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }


    }
}
