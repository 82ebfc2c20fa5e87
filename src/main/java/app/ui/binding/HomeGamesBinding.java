/*
 * Binds a home games panel made of two game slots and a more-games slot under a ConstraintLayout
 * root. Slot 1 and slot 2 each have a click icon, a mark image, a name, a round image and a
 * user-count text, and the more slot has an icon, a round image and a text. bind resolves all
 * thirteen child views in a fixed order, and any absent one aborts the binding with a
 * NullPointerException naming that view's ID. The resulting fields are final and are set only in
 * the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.view.SafeRoundImageView;

public final class HomeGamesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView click1Icon;

    @NonNull
    public final ImageView click2Icon;

    @NonNull
    public final ImageView game1Mark;

    @NonNull
    public final TextView game1Name;

    @NonNull
    public final SafeRoundImageView game1Riv;

    @NonNull
    public final TextView game1UserCount;

    @NonNull
    public final ImageView game2Mark;

    @NonNull
    public final TextView game2Name;

    @NonNull
    public final SafeRoundImageView game2Riv;

    @NonNull
    public final TextView game2UserCount;

    @NonNull
    public final ImageView moreGameIcon;

    @NonNull
    public final SafeRoundImageView moreGameRiv;

    @NonNull
    public final TextView moreText;

    /**
     * Parameter order matches the field order and the order in which bind passes views. Swapping
     * two arguments of the same type, such as game1Name and game2Name, compiles without error but
     * wires the wrong views.
     */
    public HomeGamesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView click1Icon,
            @NonNull ImageView click2Icon, @NonNull ImageView game1Mark,
            @NonNull TextView game1Name, @NonNull SafeRoundImageView game1Riv,
            @NonNull TextView game1UserCount, @NonNull ImageView game2Mark,
            @NonNull TextView game2Name, @NonNull SafeRoundImageView game2Riv,
            @NonNull TextView game2UserCount, @NonNull ImageView moreGameIcon,
            @NonNull SafeRoundImageView moreGameRiv, @NonNull TextView moreText) {
        this.rootView = rootView;
        this.click1Icon = click1Icon;
        this.click2Icon = click2Icon;
        this.game1Mark = game1Mark;
        this.game1Name = game1Name;
        this.game1Riv = game1Riv;
        this.game1UserCount = game1UserCount;
        this.game2Mark = game2Mark;
        this.game2Name = game2Name;
        this.game2Riv = game2Riv;
        this.game2UserCount = game2UserCount;
        this.moreGameIcon = moreGameIcon;
        this.moreGameRiv = moreGameRiv;
        this.moreText = moreText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeGamesBinding bind(@NonNull View rootView) {
        int id;
        // All thirteen lookups share this block, and each failure breaks out to the single throw
        // after it instead of repeating the error code.
        missingId: {
            // The lookup order decides which ID is reported when several views are missing: if
            // both click_2_iv and more_tv are absent, the message names click_2_iv because the
            // search stops there.
            id = R.id.click_1_iv;
            ImageView click1Icon = rootView.findViewById(id);
            if (click1Icon == null) {
                break missingId;
            }

            id = R.id.click_2_iv;
            ImageView click2Icon = rootView.findViewById(id);
            if (click2Icon == null) {
                break missingId;
            }

            id = R.id.game_1_mark;
            ImageView game1Mark = rootView.findViewById(id);
            if (game1Mark == null) {
                break missingId;
            }

            id = R.id.game_1_name_tv;
            TextView game1Name = rootView.findViewById(id);
            if (game1Name == null) {
                break missingId;
            }

            id = R.id.game_1_riv;
            // The assignment casts the found view to SafeRoundImageView, so a view of another type
            // under game_1_riv raises ClassCastException, not the missing-view error.
            SafeRoundImageView game1Riv = rootView.findViewById(id);
            if (game1Riv == null) {
                break missingId;
            }

            id = R.id.game_1_user_count_tv;
            TextView game1UserCount = rootView.findViewById(id);
            if (game1UserCount == null) {
                break missingId;
            }

            id = R.id.game_2_mark;
            ImageView game2Mark = rootView.findViewById(id);
            if (game2Mark == null) {
                break missingId;
            }

            id = R.id.game_2_name_tv;
            TextView game2Name = rootView.findViewById(id);
            if (game2Name == null) {
                break missingId;
            }

            id = R.id.game_2_riv;
            SafeRoundImageView game2Riv = rootView.findViewById(id);
            if (game2Riv == null) {
                break missingId;
            }

            id = R.id.game_2_user_count_tv;
            TextView game2UserCount = rootView.findViewById(id);
            if (game2UserCount == null) {
                break missingId;
            }

            // The more slot's views are looked up after both game slots, so they are checked only
            // once all ten game-slot views have been found.
            id = R.id.more_game_iv;
            ImageView moreGameIcon = rootView.findViewById(id);
            if (moreGameIcon == null) {
                break missingId;
            }

            id = R.id.more_game_riv;
            SafeRoundImageView moreGameRiv = rootView.findViewById(id);
            if (moreGameRiv == null) {
                break missingId;
            }

            id = R.id.more_tv;
            TextView moreText = rootView.findViewById(id);
            if (moreText == null) {
                break missingId;
            }

            // This line is reached only when every lookup returned non-null, so each constructor
            // argument meets its NonNull annotation.
            return new HomeGamesBinding((ConstraintLayout) rootView, click1Icon, click2Icon,
                    game1Mark, game1Name, game1Riv, game1UserCount, game2Mark, game2Name, game2Riv,
                    game2UserCount, moreGameIcon, moreGameRiv, moreText);
        }
        // Resolves id, the last ID tried, to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
