/*
 * Holds the red pocket broadcast banner's root and four child views, each fetched by id once in
 * the constructor: the user name text, the avatar image and two SVGA players. bind only wraps the
 * constructor, and getRoot returns the root that the views were found under.
 */
package app.common.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * The views of the red pocket broadcast banner (layout_broadcast_for_red_pocket), under its root.
 */
public final class LayoutBroadcastForRedPocketBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final ImageView userAvatar;
    @NonNull
    public final SVGAImageView svgaImage;
    @NonNull
    public final SVGAImageView gameIcon;

    public LayoutBroadcastForRedPocketBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.tvUserName = rootView.findViewById(R.id.tv_user_name);
        this.userAvatar = rootView.findViewById(R.id.iv_user_avatar);
        // svgaImage maps to the svg_image_view id and gameIcon to iv_game_icon; both are SVGA
        // players, so either can run an animation.
        this.svgaImage = rootView.findViewById(R.id.svg_image_view);
        this.gameIcon = rootView.findViewById(R.id.iv_game_icon);
    }

    @NonNull
    public static LayoutBroadcastForRedPocketBinding bind(@NonNull View rootView) {
        return new LayoutBroadcastForRedPocketBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
