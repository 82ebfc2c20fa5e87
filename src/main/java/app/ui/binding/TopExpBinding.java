/*
 * Binds an experience header under a RelativeLayout root: a level image, a LinearLayout container,
 * a progress bar, and three texts for a tip, the current value and the next value. bind resolves
 * the six children in a fixed order and throws a NullPointerException with the resource name of
 * the first one missing. The root is also stored a second time as container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class TopExpBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView expLevelIcon;

    @NonNull
    public final LinearLayout expContainer;

    @NonNull
    public final ProgressBar expProgress;

    @NonNull
    public final TextView expTips;

    @NonNull
    public final TextView currentExp;

    @NonNull
    public final TextView nextExp;

    /**
     * When the holder is built through bind, rootView and container receive the same object.
     */
    public TopExpBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
            @NonNull ImageView expLevelIcon, @NonNull LinearLayout expContainer,
            @NonNull ProgressBar expProgress, @NonNull TextView expTips,
            @NonNull TextView currentExp, @NonNull TextView nextExp) {
        this.rootView = rootView;
        this.container = container;
        this.expLevelIcon = expLevelIcon;
        this.expContainer = expContainer;
        this.expProgress = expProgress;
        this.expTips = expTips;
        this.currentExp = currentExp;
        this.nextExp = nextExp;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopExpBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast to RelativeLayout before any lookup, so a root of another type
            // fails at once with ClassCastException and no ID is checked.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.iv_top_exp_level;
            ImageView expLevelIcon = rootView.findViewById(id);
            if (expLevelIcon == null) {
                break missingId;
            }

            id = R.id.ll_exp_container;
            // expContainer is a nested LinearLayout found by ID, unlike container, which is the
            // root itself.
            LinearLayout expContainer = rootView.findViewById(id);
            if (expContainer == null) {
                break missingId;
            }

            id = R.id.pb_top_exp_progress;
            // On a miss here, the error path reports pb_top_exp_progress, and the three text views
            // after it are never looked up.
            ProgressBar expProgress = rootView.findViewById(id);
            if (expProgress == null) {
                break missingId;
            }

            id = R.id.tv_exp_tips;
            TextView expTips = rootView.findViewById(id);
            if (expTips == null) {
                break missingId;
            }

            id = R.id.tv_top_current_exp;
            TextView currentExp = rootView.findViewById(id);
            if (currentExp == null) {
                break missingId;
            }

            id = R.id.tv_top_next_exp;
            TextView nextExp = rootView.findViewById(id);
            if (nextExp == null) {
                break missingId;
            }

            // The root is cast again here; this cast cannot fail, since the same cast already
            // succeeded above.
            return new TopExpBinding((RelativeLayout) rootView, container, expLevelIcon,
                    expContainer, expProgress, expTips, currentExp, nextExp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
