/*
 * Shows a post's upload status in a banner that is inflated lazily from a ViewStub. showPublishing
 * starts the banner with a cover, a progress bar and a 1% label, and updateProgress moves the
 * percentage. showPublishSuccess and showPublishFailed then turn the action button into share or
 * resend. Calls after showPublishing are ignored unless their text matches lastContent, ignoring
 * case. Success and failure schedule a fade-out after 20 seconds on a main-thread Handler, which
 * showPublishing and a resend click clear. The StatusListener gets onShow on every showStatus, and
 * onDismiss when a fade ends while the banner is still visible.
 */
package e.a0.a.j.m.publish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;
import com.syvano.TGUser;
import com.syvano.post.presenter.PostFeedPresenter;

import app.feed.main.FeedArgs;
import app.model.FeedDraft;
import app.model.StringIntPair;
import app.share.refresh.ShareFeedController;
import app.userconfig.UserSession;
import device.info.TextBitmapFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.core.ui.DisplayUtils;

import org.json.JSONObject;

public class PublishStatusLayout {

    /**
     * Inflated at most once, in showStatus; layout and the child views stay null until then.
     */
    public final ViewStub stub;
    public View layout;
    public ImageView coverView;
    public TextView titleView;
    public TextView actionButton;
    public ProgressBar progressBar;

    // 1: publishing, 2: uploading, 3: succeeded, 4: failed
    public int state = 1;
    public StatusListener listener;
    /**
     * Runs the delayed fade-out; removeCallbacksAndMessages(null) on it cancels any pending hide.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty, so every status call made before the first showPublishing is ignored by
     * isContentChanged.
     */
    public String lastContent = "";

    public interface StatusListener {
        void onShow();

        void onDismiss();
    }


    public PublishStatusLayout(final ViewStub stub) {
        this.stub = stub;
    }

    /**
     * Must run after showStatus has set layout. If the banner is already hidden, no fade is
     * scheduled.
     */
    public final void scheduleHide() {
        if (layout.getVisibility() == View.GONE) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOut();
            }
        }, 20 * 1000);
    }

    public final void fadeOut() {
        layout.animate()
                .alpha(0F)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The visibility check stops onDismiss from firing again when fadeOut runs
                        // on a banner that is already gone.
                        if (null != listener && layout.getVisibility() != View.GONE) {
                            listener.onDismiss();
                        }
                        layout.setAlpha(1F);
                        layout.setVisibility(View.GONE);
                    }
                })
                .setDuration(500).start();
    }


    /**
     * True means the caller should ignore the update: either text is empty, or the two differ
     * ignoring case. For example, lastContent "Hi" and content "hi" count as the same post.
     */
    public final boolean isContentChanged(String content) {
        if (TextUtils.isEmpty(lastContent) || TextUtils.isEmpty(content)) {
            return true;
        }

        return !lastContent.equalsIgnoreCase(content);
    }

    public void showPublishFailed(final FeedDraft draft) {
        if (isContentChanged(draft.content)) {
            return;
        }
        state = 4;
        final Context context = ShareMaxApp.getInstance();

        // 81005: the post was rejected by the content rules, so resending is not offered
        boolean isFail = draft.sortOrder == 81005;
        int stringRes = isFail ? R.string.publish_failed_ban_rules : R.string.publish_failed;
        String content = context.getString(stringRes);
        Drawable drawable = ShareMaxApp.getInstance().getResources().getDrawable(R.drawable.re_send);

        showStatus(content, drawable);

        actionButton.setText(R.string.resend);
        actionButton.setTextSize(12F);
        progressBar.setVisibility(View.GONE);

        // A ban failure hides the resend button that showStatus has just made visible.
        if (isFail) {
            actionButton.setVisibility(View.GONE);
        }

        // Resending cancels the pending hide, restarts the post from the draft and puts the banner
        // back into the publishing state.
        actionButton.setOnClickListener(v -> {
            handler.removeCallbacksAndMessages(null);
            new PostFeedPresenter().startPost(draft.toPostInfo());
            showPublishing(draft);
        });

        scheduleHide();
    }

    public void setListener2(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates the stub on first use and looks up the child views once, guarded by coverView being
     * null. Either stub or an existing layout must be non-null, because layout is then used
     * directly.
     */
    public final void showStatus(String title, Drawable img) {

        if (layout == null && stub != null) {
            layout = stub.inflate();
        }

        if (layout != null && coverView == null) {
            coverView = layout.findViewById(R.id.publish_preview);
            titleView = layout.findViewById(R.id.publish_title_tv);
            actionButton = layout.findViewById(R.id.publish_action_button);
            progressBar = layout.findViewById(R.id.preview_progressBar);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("", "### click status layout");
                }
            });
        }

        // Shown on every call because a ban failure may have hidden it earlier.
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            listener.onShow();
        }

        layout.setVisibility(View.VISIBLE);
        layout.setAlpha(1F);

        updateContent(img, title);
    }

    /**
     * The drawable goes above the button text; passing null, as showPublishing does, clears it.
     * Nothing changes until the views have been looked up.
     */
    public final void updateContent(Drawable img, String text) {
        if (titleView != null) {
            titleView.setText(text);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        }
    }

    public void showPublishSuccess(final FeedDraft draft) {
        if (isContentChanged(draft.content)) {
            return;
        }
        state = 3;
        String text = ShareMaxApp.getInstance().getString(R.string.publish_successful);
        Drawable drawable = ShareMaxApp.getInstance().getResources().getDrawable(R.drawable.icon_share);
        showStatus(text, drawable);
        actionButton.setText(R.string.share);
        actionButton.setTextSize(12F);
        progressBar.setVisibility(View.GONE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the draft's feed under the post_successful tag and fades out at once
                // instead of waiting for the timer.
                FeedArgs args = new FeedArgs("post_successful", v.getContext(), draft.feed, 0);
                new ShareFeedController().shareFeed(args);
                fadeOut();
            }
        };

        actionButton.setOnClickListener(listener);

        scheduleHide();
    }

    /**
     * Records the text that later progress, success and failure calls must match. It clears
     * pending callbacks so a fade from an earlier success or failure cannot hide this banner.
     */
    public void showPublishing(FeedDraft draft) {
        lastContent = draft.content;
        state = 1;
        handler.removeCallbacksAndMessages(null);
        String text = ShareMaxApp.getInstance().getString(R.string.publishing);
        showStatus(text, null);
        loadCover(draft.feed);
        actionButton.setTextSize(16F);
        actionButton.setText("1%");
        actionButton.setOnClickListener(null);
        progressBar.setProgress(1);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the cover by feed type. A text feed with cover JSON gets a generated 65 dp bitmap in
     * its start_color. Audio loads extraJson, falling back to the default audio cover. A non-text
     * feed whose file URI has an empty path shows the user's avatar. Any other feed loads its file
     * URI as a bitmap with a loading placeholder.
     */
    public final void loadCover(Feed feed) {
        if (coverView == null || feed == null) {
            return;
        }

        RequestBuilder glide;

        if (feed.isText()) {
            JSONObject coverJSON = feed.getCoverImage();
            // An empty JSON object counts as having no cover data.
            if (coverJSON != null && coverJSON.length() >= 1) {
                int startColor = coverJSON.optInt("start_color");
                Bitmap b = TextBitmapFactory.createTextBitmap(ShareMaxApp.getInstance(), startColor, feed.title, DisplayUtils.dpToPx(ShareMaxApp.getInstance(), 65));
                coverView.setImageBitmap(b);
                return;
            }
            // Without cover colors the text feed shows the current user's avatar
            TGUser user = UserSession.getInstance().getCurrentUser();
            glide = Glide.with(coverView.getContext())
                    .load(user.avatar);
        } else if (feed.isAudio()) {
            glide = (RequestBuilder) ((RequestBuilder) Glide.with(coverView)
                    .load(feed.extraJson)
                    .placeholder(R.drawable.icon_audio_default_cover))
                    .error(R.drawable.icon_audio_default_cover);
        } else if (TextUtils.isEmpty(feed.fileUri.getPath())) {
            TGUser user = UserSession.getInstance().getCurrentUser();
            String coverUrl = user.avatar;
            glide = Glide.with(coverView.getContext())
                    .load(coverUrl);
        } else {
            glide = (RequestBuilder) ((RequestBuilder) Glide.with(coverView.getContext())
                    .asBitmap()
                    .load(feed.fileUri)
                    .placeholder(R.drawable.image_loading))
                    .error(R.drawable.image_loading);
        }

        glide.into(coverView);

    }

    /**
     * Once the post has succeeded or failed, a late progress event only hides the bar. Otherwise
     * the state moves to 2, and the label and bar follow count. Values of 100 or more are not
     * shown, so the label keeps its last value below 100 until success or failure replaces it.
     */
    public void updateProgress(StringIntPair info) {
        if (isContentChanged(info.name)) {
            return;
        }
        if (state == 3 || state == 4) {
            progressBar.setVisibility(View.GONE);
        } else {
            state = 2;
            if (actionButton != null && info.count < 100) {
                actionButton.setText(info.count + "%");
                progressBar.setProgress(info.count);
            }
        }
    }

}
