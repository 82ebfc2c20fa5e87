package app.comment.holder.gif;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.share.max.R;

import app.core.Comment;
import app.ui.time.TimeFormatter;
import e.i.a.r.l.h_2;
import e.i.a.r.m.d_2;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

/**
 * Plain helper, not a view holder; gif rows use it through composition.
 */
public class CommentGifHolder {
    public GifImageView gifView;
    public TextView timeView;

    public void bindViews(View view) {
        gifView = view.findViewById(R.id.comment_gif_imgview);
        timeView = view.findViewById(R.id.comment_time_tv);
    }

    public void bind(Comment comment) {
        if (gifView != null && comment.key != null) {
            final String url = comment.key.name;
            // The tag records the url this view now expects. The callback checks it so a recycled
            // view ignores a late download meant for an earlier comment.
            gifView.setTag(url);
            // The placeholder stays until the bytes arrive.
            gifView.setImageResource(R.drawable.image_loading);
            e.i.a.c_2.x(gifView.getContext())
                    .e(byte[].class)
                    .X0(url)
                    .L0(new h_2<byte[]>() {
                        @Override
                        public void c(@NonNull byte[] bytes, @Nullable d_2<? super byte[]> transition) {
                            if (url.equals(gifView.getTag())) {
                                try {
                                    gifView.setImageDrawable(new o.a.a.c_2(bytes));
                                } catch (IOException e) {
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
