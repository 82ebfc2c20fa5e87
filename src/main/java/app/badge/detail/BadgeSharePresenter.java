/*
 * Renders a badge share card into a bitmap, saves it as a JPEG in the cache directory and hands
 * the file to ShareFeedController. showShare fills the card from a ViewStub, then calls
 * saveBadgeImage 500 ms later on the main thread. That call captures the card, writes it on a
 * background thread, and posts back to share. The result callback hides the card and deletes the
 * file.
 */
package app.badge.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.domain.Badge;
import com.brivotec.user.domain.User;
import com.share.max.R;

import app.camera.util.ImageSaveThread;
import app.share.refresh.ShareFeedController;
import app.userconfig.UserSession;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BadgeSharePresenter {
    public ImageView sunBgView;
    public ImageView badgeView;
    public ImageView maskView;
    public TextView badgeNameView;
    public CircleImageView avatarView;
    public TextView userNameView;
    public View rootView;
    /**
     * Set while a capture is queued or being saved; showShare returns at once while it is true.
     */
    public boolean sharing = false;
    /**
     * Main-looper handler, used both for the delayed capture and to return from the save thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ShareFeedController shareHelper = new ShareFeedController();

    /**
     * Drops the queued capture and any queued share step.
     */
    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    public final Bitmap drawViewToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache != null) {
                // Copies the cache bitmap, because the view releases its drawing cache when
                // caching is turned off just below.
                bitmap = Bitmap.createBitmap(drawingCache);
            }
            view.setDrawingCacheEnabled(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public final void saveBadgeImage(Badge badge) {
        Context context = rootView.getContext();
        Bitmap bitmap = drawViewToBitmap(rootView);
        // No bitmap means nothing to share, so the flag is cleared here to allow the next attempt.
        if (bitmap == null) {
            sharing = false;
            return;
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(context.getCacheDir(), fileName);

        // A new executor per save runs the write off the main thread; shutdown lets the task
        // finish and then ends its thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new SaveImageTask(bitmap, file, context, badge));
        executorService.shutdown();
    }

    public void showShare(ViewStub viewStub, Badge badge) {
        if (sharing) {
            return;
        }

        // A ViewStub can be inflated only once, so later calls reuse rootView and its child views.
        if (rootView == null) {
            if (viewStub != null) {
                rootView = viewStub.inflate();
                sunBgView = rootView.findViewById(R.id.iv_share_sun_bg);
                badgeView = rootView.findViewById(R.id.iv_share_badge);
                maskView = rootView.findViewById(R.id.iv_share_mask);
                badgeNameView = rootView.findViewById(R.id.tv_share_badge);
                avatarView = rootView.findViewById(com.brivotec.iap.R.id.iv_user_avatar);
                userNameView = rootView.findViewById(R.id.tv_user_name);
            }
        }
        if (rootView != null) {
            // INVISIBLE rather than GONE keeps the card laid out and sized, so it can be drawn
            // into a bitmap without being shown.
            rootView.setVisibility(View.INVISIBLE);
        }

        if (sunBgView != null) {
            Glide.with(sunBgView)
                    .load(R.drawable.ic_badge_sun_bg)
                    .into(sunBgView);
        }

        if (badgeView != null) {
            Glide.with(badgeView)
                    .load(badge.getValue(Badge.BadgeStyle.LARGE))
                    .into(badgeView);
        }

        if (maskView != null) {
            Glide.with(maskView)
                    .load(R.drawable.ic_badge_share_mask)
                    .into(maskView);
        }

        if (badgeNameView != null) {
            badgeNameView.setText(badge.description);
        }

        User user = UserSession.getInstance().getCurrentUser();
        if (avatarView != null) {
            Glide.with(avatarView)
                    .load(user.email)
                    .into(avatarView);
        }

        if (userNameView != null) {
            userNameView.setText(user.nickname);
        }

        if (rootView != null) {
            sharing = true;
            // Capture the filled-in share view after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveBadgeImage(badge);
                }
            }, 500);
        }
    }

    private class SaveImageTask implements Runnable {
        private final Bitmap bitmap;
        private final Context context;
        private final File file;
        private final Badge badge;

        SaveImageTask(Bitmap bitmap, File file, Context context, Badge badge) {
            this.bitmap = bitmap;
            this.file = file;
            this.context = context;
            this.badge = badge;
        }

        @Override
        public void run() {
            ImageSaveThread.saveBitmap(bitmap, file.getAbsolutePath(), 80);
            // Posting back moves the share step onto the main thread, where the view and the flag
            // are touched.
            handler.post(new UploadBadgeRunnable());
        }

        private class UploadBadgeRunnable implements Runnable {
            @Override
            public void run() {
                // The flag is cleared before sharing starts, so a new share can begin while this
                // one is still running.
                sharing = false;
                shareHelper.shareFile(context, file, null, badge.link, new UploadCallback());
            }

            private class UploadCallback implements ShareFeedController.ShareResultCallback {
                @Override
                public void onResult(boolean success) {
                    // Runs for success and failure alike: the card is hidden and the temporary
                    // file removed either way.
                    rootView.setVisibility(View.GONE);
                    file.delete();
                }
            }
        }
    }
}
