/*
 * Binds a two-sided game list layout with a left and a right side, each made of an icon, a count,
 * a name and a background view, plus a RecyclerView. bind resolves all nine children under a
 * ConstraintLayout root in a fixed order and stops at the first one that is missing, throwing a
 * NullPointerException whose message carries that ID's resource name. The constructor fills the
 * public final fields once, and nothing reassigns them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.view.SafeRoundImageView;

public final class GameListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SafeRoundImageView leftIcon;

    @NonNull
    public final SafeRoundImageView rightIcon;

    @NonNull
    public final RecyclerView gameList;

    @NonNull
    public final TextDrawableView leftCount;

    @NonNull
    public final TextDrawableView rightCount;

    @NonNull
    public final TextView leftName;

    @NonNull
    public final TextView rightName;

    @NonNull
    public final View leftBg;

    @NonNull
    public final View rightBg;

    /**
     * The constructor stores the views as given and checks nothing, so the NonNull contract on
     * each argument depends on the caller; bind is the path that first confirms every view exists.
     */
    public GameListBinding(@NonNull ConstraintLayout rootView,
            @NonNull SafeRoundImageView leftIcon, @NonNull SafeRoundImageView rightIcon,
            @NonNull RecyclerView gameList, @NonNull TextDrawableView leftCount,
            @NonNull TextDrawableView rightCount, @NonNull TextView leftName,
            @NonNull TextView rightName, @NonNull View leftBg, @NonNull View rightBg) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.gameList = gameList;
        this.leftCount = leftCount;
        this.rightCount = rightCount;
        this.leftName = leftName;
        this.rightName = rightName;
        this.leftBg = leftBg;
        this.rightBg = rightBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameListBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup share one error path: a break jumps past the
        // return to the throw, with id left at the lookup that failed.
        missingId: {
            id = R.id.iv_game_icon_left;
            // findViewById is generic, so the assignment casts the result to SafeRoundImageView; a
            // view of another type under this ID throws ClassCastException instead of being
            // reported as missing.
            SafeRoundImageView leftIcon = rootView.findViewById(id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.iv_game_icon_right;
            SafeRoundImageView rightIcon = rootView.findViewById(id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.rv_game_list;
            RecyclerView gameList = rootView.findViewById(id);
            if (gameList == null) {
                break missingId;
            }

            id = R.id.tv_game_cnt_left;
            TextDrawableView leftCount = rootView.findViewById(id);
            if (leftCount == null) {
                break missingId;
            }

            id = R.id.tv_game_cnt_right;
            TextDrawableView rightCount = rootView.findViewById(id);
            if (rightCount == null) {
                break missingId;
            }

            id = R.id.tv_game_name_left;
            TextView leftName = rootView.findViewById(id);
            if (leftName == null) {
                break missingId;
            }

            id = R.id.tv_game_name_right;
            TextView rightName = rootView.findViewById(id);
            if (rightName == null) {
                break missingId;
            }

            id = R.id.view_bg_left;
            View leftBg = rootView.findViewById(id);
            if (leftBg == null) {
                break missingId;
            }

            id = R.id.view_bg_right;
            View rightBg = rootView.findViewById(id);
            if (rightBg == null) {
                // Reaching this check means eight lookups passed; if only view_bg_right is absent,
                // the error names that ID.
                break missingId;
            }

            return new GameListBinding((ConstraintLayout) rootView, leftIcon, rightIcon, gameList,
                    leftCount, rightCount, leftName, rightName, leftBg, rightBg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
