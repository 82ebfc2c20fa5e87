/*
 * Shows an animated GIF and a formatted time for a comment. It is a helper composed into the GIF
 * view holders, not a holder itself. The URL taken from comment.key.name is downloaded as raw
 * bytes through Glide and decoded into a GifDrawable. A tag on the image view decides whether a
 * finished download still belongs to the view.
 */
package app.comment.holder.gif;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.share.max.R;

import app.core.Comment;
import app.ui.time.TimeFormatter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CommentGifHolder {
    public GifImageView gifView;
    public TextView timeView;

    public void bindViews(View view) {
        gifView = view.findViewById(R.id.comment_gif_imgview);
        timeView = view.findViewById(R.id.comment_time_tv);
    }

    public void bind(Comment comment) {
        // Comments without a key leave the GIF view unchanged, but their time is still set.
        if (gifView != null && comment.key != null) {
            final String url = comment.key.name;
            // The tag records which URL this view currently wants, for the check when bytes
            // arrive.
            gifView.setTag(url);
            gifView.setImageResource(R.drawable.image_loading);
            Glide.with(gifView.getContext())
                    .as(byte[].class)
                    .load(url)
                    .into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(@NonNull byte[] bytes, @Nullable Transition<? super byte[]> transition) {
                            // Bytes arriving after the view was rebound to another URL are
                            // dropped, so a recycled row never shows the wrong GIF.
                            if (url.equals(gifView.getTag())) {
                                try {
                                    gifView.setImageDrawable(new GifDrawable(bytes));
                                } catch (IOException e) {
                                    // A decode failure leaves the loading image in place.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }

        if (timeView != null) {
            timeView.setText(TimeFormatter.getInstance().format(comment.createTime));
        }
    }
}
