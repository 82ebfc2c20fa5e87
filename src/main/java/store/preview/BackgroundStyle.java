/*
 * Applies a downloadable nine-patch image as the background of a chat-bubble view. loadBackground
 * sets a tight padding and starts a Glide file download, keeping the current background as the
 * placeholder. When the file arrives, BackgroundTarget widens the vertical padding and passes the
 * file, along with the same weak view reference, to NinePatchLoader.
 */
package store.preview;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.store.util.NinePatchLoader;

import java.io.File;
import java.lang.ref.WeakReference;

public class BackgroundStyle {

    /**
     * Pixel values are computed once from dp when the class loads.
     */
    public static final int smallPadding = DisplayUtils.dp(6);
    public static final int padding = DisplayUtils.dp(15);
    public static final int largePadding = DisplayUtils.dp(18);

    public static void loadBackground(View bubbleLayout, String url) {
        // With no view or no URL, the view keeps its current padding and background.
        if (bubbleLayout == null || TextUtils.isEmpty(url)) {
            return;
        }
        bubbleLayout.setPaddingRelative(padding, smallPadding, padding, smallPadding);
        Glide.with(AppContextHolder.get())
                .asFile()
                .load(url)
                .placeholder(bubbleLayout.getBackground())
                .into(new BackgroundTarget(bubbleLayout));
    }

    public static int getPadding() {
        return padding;
    }

    public static int getLargePadding() {
        return largePadding;
    }

    public static class BackgroundTarget extends SimpleTarget<File> {

        /**
         * Held weakly so a pending download does not keep a dismissed view alive; if the view has
         * been collected, the result is dropped.
         */
        public final WeakReference<View> viewRef;

        public BackgroundTarget(View bubbleLayout) {
            this.viewRef = new WeakReference<>(bubbleLayout);
        }

        @Override
        public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
            View view = viewRef.get();
            if (view == null || file == null || !file.exists()) {
                return;
            }
            // Vertical padding grows from 6dp to 18dp only once an image file actually exists.
            view.setPaddingRelative(getPadding(), getLargePadding(), getPadding(), getLargePadding());
            NinePatchLoader loader = new NinePatchLoader(viewRef, file);
            loader.start();
        }
    }
}
