/*
 * Holds typed references to the views of the VIP entrance layout, looked up once from a root view.
 * bind searches for each required child by id in a fixed order. It throws a NullPointerException
 * naming the first missing id. The root itself must be a ConstraintLayout, or the cast fails with
 * ClassCastException. rootView and rootLayout both refer to that same root.
 */
package app.store.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.store.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

public final class StoreEntranceBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The badge, car and tail icons are hidden or shown together by VipEnterBanner.
     */
    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final ImageView carIcon;

    @NonNull
    public final ImageView tailIcon;

    /**
     * Container whose background reflects the VIP level.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Avatar whose size VipEnterBanner switches between two values depending on whether a frame is
     * shown.
     */
    @NonNull
    public final CircleImageView avatarView;

    /**
     * Frame around the avatar, holding either an SVGA animation or a Glide-loaded image.
     */
    @NonNull
    public final SVGAImageView frameView;

    /**
     * Star animation that VipEnterBanner starts in bindView.
     */
    @NonNull

    public final SVGAImageView starView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Takes views that are already found; bind is the path that checks each one exists.
     */
    public StoreEntranceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badgeIcon,
                                 @NonNull ImageView carIcon, @NonNull ImageView tailIcon, @NonNull LinearLayout contentLayout,
                                 @NonNull CircleImageView avatarView, @NonNull SVGAImageView frameView, @NonNull SVGAImageView starView, @NonNull TextView nameView,
                                 @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.badgeIcon = badgeIcon;
        this.carIcon = carIcon;
        this.tailIcon = tailIcon;
        this.contentLayout = contentLayout;
        this.avatarView = avatarView;
        this.frameView = frameView;
        this.starView = starView;
        this.nameView = nameView;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static StoreEntranceBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id so the error can name it.
        int id;
        missingId: {
            id = R.id.iv_vip_badge;
            ImageView badgeIcon = rootView.findViewById(id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.iv_vip_car;
            ImageView carIcon = rootView.findViewById(id);
            if (carIcon == null) {
                break missingId;
            }

            id = R.id.iv_vip_tail;
            ImageView tailIcon = rootView.findViewById(id);
            if (tailIcon == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout linearLayout = rootView.findViewById(id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.store_iv_user_avatar;
            CircleImageView storeIvUserAvatar = rootView.findViewById(id);
            if (storeIvUserAvatar == null) {
                break missingId;
            }

            id = R.id.store_iv_user_frame;
            SVGAImageView storeIvUserFrame = rootView.findViewById(id);
            if (storeIvUserFrame == null) {
                break missingId;
            }

            id = R.id.store_svg_star;
            SVGAImageView storeSvgStar = rootView.findViewById(id);
            if (storeSvgStar == null) {
                break missingId;
            }

            id = R.id.store_tv_user_name;
            TextView storeTvUserName = rootView.findViewById(id);
            if (storeTvUserName == null) {
                break missingId;
            }

            // The root is not looked up by id; it is cast directly and passed twice, as rootView
            // and as rootLayout.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // Returning inside the labeled block skips the error path below.
            return new StoreEntranceBinding((ConstraintLayout) rootView, badgeIcon, carIcon,
                    tailIcon, linearLayout, storeIvUserAvatar, storeIvUserFrame, storeSvgStar,
                    storeTvUserName, rootLayout);
        }
        // Reached only after a break; getResourceName turns the numeric id into its
        // package:type/name form, and throws Resources.NotFoundException if no resource has that
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
