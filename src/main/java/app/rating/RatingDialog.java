/*
 * Dialog that asks for a star rating and then opens one of two follow-up dialogs. A progress below
 * 5 leads to one that offers the feedback screen, and 5 or more leads to one that offers the store
 * page. onCreate inflates the binding before calling initViews, and initViews also adds one to
 * RatingConfig's count of shown prompts. Each follow-up logs the star count and the button pressed
 * through AnalyticsEvents.logAppScore. Only the store path's yes button marks the app as rated,
 * and that stops RatingPromptManager from showing the dialog again.
 */
package app.rating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivotec.iap.R;
import com.share.max.mvp.feedback.FeedbackActivity;

import app.analytics2.AnalyticsEvents;
import app.binding.AppRatingDialogBinding;
import app.chat.support.LegacyRouter;
import app.chatroom.dialog2.CommonRequestDialog;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.config3.RatingConfig;
import app.image.loader.ImageLoader;
import app.util2.DialogUtils;

public class RatingDialog extends Dialog {

    /**
     * Null until onCreate inflates it; initViews and its listeners read it.
     */
    public AppRatingDialogBinding binding;

    public RatingDialog(Context context) {
        super(context, R.style.ui_wrap_content_dialog_style);
    }

    public final void initViews() {
        // Reads the bar's progress at click time. 0 to 4 goes to the feedback follow-up and 5 or
        // more to the store follow-up. The follow-up is shown first, then this dialog is
        // dismissed.
        this.binding.tvCommit.setOnClickListener(view->{
            int progress = this.binding.rbRating.getProgress();
            if (progress < 5) {
                this.showFeedbackDialog(progress);
            } else {
                this.showStoreRatingDialog();
            }
            dismiss();
        });

        this.binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ImageLoader.with(AppContextHolder.getContext()).placeholder(com.share.max.R.drawable.ic_app_rating_cool).into(this.binding.ivRatingCool);


        // On every rating change, commit is enabled when progress is above 0 and disabled at 0,
        // and its text colour switches to match.
        this.binding.rbRating.setOnRatingBarChangeListener((ratingBar, v, b) -> {
            boolean isStarting = binding.rbRating.getProgress() > 0;
            binding.tvCommit.setEnabled(isStarting);
            int textColor = isStarting ? com.share.max.R.color.color_29CC96 : R.color.color_999999;
            binding.tvCommit.setTextColor(AppContextHolder.getContext().getResources().getColor(textColor));
        });

        // Runs on every creation of this dialog. RatingPromptManager compares this count with 2 to
        // choose between the first and the later waiting periods.
        RatingConfig.getInstance().increaseRateTipTimes();
    }

    /**
     * starCount is captured for both buttons. Yes opens FeedbackActivity and logs (starCount,
     * true, false), and cancel logs (starCount, false, false). Example: 3 stars and then yes logs
     * logAppScore(3, true, false).
     */
    public final void showFeedbackDialog(final int starCount) {
        CommonRequestDialog.Builder builder = new CommonRequestDialog.Builder(getContext());
        builder.setContent(getContext().getString(com.share.max.R.string.go_feed_back));
        builder.setYesTextRes(com.brivotec.chat.R.string.yes);
        builder.setCloseTextRes(com.brivotec.ui.R.string.cancel);
        CommonRequestDialog dialog = builder.build();
        dialog.setYesListener(view->{
            FeedbackActivity.start(getContext());
            AnalyticsEvents.logAppScore(starCount, true, false);
        });
        // 🔹 设置取消按钮的点击事件
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logAppScore(starCount, false, false);
            }
        });
        DialogUtils.showDialog(dialog);
    }

    public final void showStoreRatingDialog() {
        CommonRequestDialog.Builder builder = new CommonRequestDialog.Builder(getContext());
        builder.setContent(getContext().getString(com.share.max.R.string.go_play_store_ratting));
        builder.setYesTextRes(com.share.max.R.string.go);
        builder.setCloseTextRes(com.brivotec.ui.R.string.cancel);
        CommonRequestDialog dialog = builder.build();
        // Only this yes path calls setRated, after which showPromptIfDue returns at once. Cancel
        // leaves the app unrated, so the prompt can appear again.
        dialog.setYesListener(view->{
            LegacyRouter.openPlayStore();
            RatingConfig.getInstance().setRated();
            AnalyticsEvents.logAppScore(5, false, true);
        });

        // 🔹 设置取消按钮的点击事件
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logAppScore(5, false, false);
            }
        });
        DialogUtils.showDialog(dialog);
    }

    @Override
    public void onAttachedToWindow() {
        // Sizes the window on attach: centred, wrap-content height, and a width of the screen
        // width minus DisplayUtils.dp2px(100).
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(100.0F);
        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and set as content before initViews, which dereferences it.
        this.binding = AppRatingDialogBinding.inflate(this.getLayoutInflater());
        setContentView(this.binding.getRoot());
        this.initViews();
    }
}
