/*
 * The constructor looks up all nine podium views under the root once, by id. Each slot gets its
 * holder, avatar and frame view, kept in final fields so screens reach places one to three
 * directly.
 */
package app.chat.common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.CircleImageView;

/**
 * Typed references to the three podium slots (frame, avatar and avatar frame) of the ranking's top
 * three, under the view that holds them.
 */
public final class LayoutRankingTop3Binding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final FrameLayout flTop1;
    @NonNull
    public final FrameLayout flTop2;
    @NonNull
    public final FrameLayout flTop3;
    @NonNull
    public final CircleImageView ivTop1UserAvatar;
    @NonNull
    public final CircleImageView ivTop2UserAvatar;
    @NonNull
    public final CircleImageView ivTop3UserAvatar;
    @NonNull
    public final ImageView ivTop1UserFrame;
    @NonNull
    public final ImageView ivTop2UserFrame;
    @NonNull
    public final ImageView ivTop3UserFrame;

    /**
     * Accepts a root of any view type. Unlike the dialog bindings, no cast happens here, so bind
     * works whatever the layout's top element is.
     */
    public LayoutRankingTop3Binding(@NonNull View rootView) {
        this.rootView = rootView;
        this.flTop1 = rootView.findViewById(R.id.fl_top1);
        this.flTop2 = rootView.findViewById(R.id.fl_top2);
        this.flTop3 = rootView.findViewById(R.id.fl_top3);
        this.ivTop1UserAvatar = rootView.findViewById(R.id.iv_top1_user_avatar);
        this.ivTop2UserAvatar = rootView.findViewById(R.id.iv_top2_user_avatar);
        this.ivTop3UserAvatar = rootView.findViewById(R.id.iv_top3_user_avatar);
        this.ivTop1UserFrame = rootView.findViewById(R.id.iv_top1_user_frame);
        this.ivTop2UserFrame = rootView.findViewById(R.id.iv_top2_user_frame);
        this.ivTop3UserFrame = rootView.findViewById(R.id.iv_top3_user_frame);
    }

    @Override
    @NonNull
    public View getRoot() {
        // The same view that was passed in to bind.
        return rootView;
    }

    @NonNull
    public static LayoutRankingTop3Binding bind(@NonNull View rootView) {
        // Builds a new binding on every call and repeats all nine lookups each time, so keep the
        // result rather than calling bind again.
        return new LayoutRankingTop3Binding(rootView);
    }
}
