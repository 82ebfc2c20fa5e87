/*
 * Holds the views of a gift item under a ConstraintLayout root that is also exposed as container:
 * a count, a gift image, a second image found under took_tv, and a duration text. bind finds the
 * four children in order and throws on the first absent one, naming its ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class GiftItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView giftCount;

    @NonNull
    public final ImageView giftIcon;

    @NonNull
    public final ImageView tookIcon;

    @NonNull
    public final TextView duration;

    public GiftItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull TextView giftCount,
            @NonNull ImageView giftIcon, @NonNull ImageView tookIcon, @NonNull TextView duration) {
        this.rootView = rootView;
        this.container = container;
        this.giftCount = giftCount;
        this.giftIcon = giftIcon;
        this.tookIcon = tookIcon;
        this.duration = duration;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GiftItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root doubles as container, so both fields point at one view; the cast runs
            // before any lookup.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.gift_count_tv;
            TextView giftCount = rootView.findViewById(id);
            if (giftCount == null) {
                break missingId;
            }

            id = R.id.gift_icon_iv;
            ImageView giftIcon = rootView.findViewById(id);
            if (giftIcon == null) {
                break missingId;
            }

            id = R.id.took_tv;
            // The ID took_tv resolves to an ImageView here; if the view under that ID is not an
            // ImageView, the assignment fails with ClassCastException.
            ImageView tookIcon = rootView.findViewById(id);
            if (tookIcon == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView duration = rootView.findViewById(id);
            if (duration == null) {
                break missingId;
            }

            return new GiftItemBinding((ConstraintLayout) rootView, container, giftCount, giftIcon,
                    tookIcon, duration);
        }
        // This is reached only through a break, and id then holds the first failed lookup, for
        // example R.id.tv_duration when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
