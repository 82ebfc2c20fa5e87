/*
 * Binds a layout whose root is a LinearLayout holding a back ImageView, a RecyclerView, four
 * TextViews, five TextDrawableViews and four plain Views. bind looks up fifteen children by id on
 * an inflated root, checks each one for null in order, and builds the instance only when all are
 * present. Otherwise it throws a NullPointerException that names the first missing id. All fields
 * are public and final, so the bound views stay fixed for the life of the object.
 */
package app.family.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivotec.family.R;
import com.brivotec.ui.widgets.TextDrawableView;

public final class FamilyRewardsBinding implements ViewBinding {
    /**
     * getRoot returns this as a LinearLayout, a narrower type than the View the interface asks
     * for.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    /**
     * Not a separate child: bind assigns the root LinearLayout here as well, so llContent and
     * rootView are one object.
     */
    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final RecyclerView rvExpDetail;

    @NonNull
    public final TextDrawableView tvRewardsTitle;

    @NonNull
    public final TextDrawableView tvTask1;

    @NonNull
    public final TextDrawableView tvTask2;

    @NonNull
    public final TextDrawableView tvTask3;

    @NonNull
    public final TextView tvTaskDesc1;

    @NonNull
    public final TextView tvTaskDesc2;

    @NonNull
    public final TextView tvTaskDesc3;

    @NonNull
    public final TextView tvTaskTitle;

    @NonNull
    public final TextDrawableView tvTimeDown;

    /**
     * These are typed as plain View, so a widget of any class at these ids passes binding; only
     * the id has to exist.
     */
    @NonNull
    public final View viewBottomBg;

    @NonNull
    public final View viewBottomHolder;

    @NonNull
    public final View viewTopBg;

    @NonNull
    public final View viewTopHolder;

    public FamilyRewardsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
            @NonNull LinearLayout llContent, @NonNull RecyclerView rvExpDetail,
            @NonNull TextDrawableView tvRewardsTitle, @NonNull TextDrawableView tvTask1,
            @NonNull TextDrawableView tvTask2, @NonNull TextDrawableView tvTask3,
            @NonNull TextView tvTaskDesc1, @NonNull TextView tvTaskDesc2,
            @NonNull TextView tvTaskDesc3, @NonNull TextView tvTaskTitle,
            @NonNull TextDrawableView tvTimeDown, @NonNull View viewBottomBg,
            @NonNull View viewBottomHolder, @NonNull View viewTopBg,
            @NonNull View viewTopHolder) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llContent = llContent;
        this.rvExpDetail = rvExpDetail;
        this.tvRewardsTitle = tvRewardsTitle;
        this.tvTask1 = tvTask1;
        this.tvTask2 = tvTask2;
        this.tvTask3 = tvTask3;
        this.tvTaskDesc1 = tvTaskDesc1;
        this.tvTaskDesc2 = tvTaskDesc2;
        this.tvTaskDesc3 = tvTaskDesc3;
        this.tvTaskTitle = tvTaskTitle;
        this.tvTimeDown = tvTimeDown;
        this.viewBottomBg = viewBottomBg;
        this.viewBottomHolder = viewBottomHolder;
        this.viewTopBg = viewTopBg;
        this.viewTopHolder = viewTopHolder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FamilyRewardsBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved, so the message after a break names the failing view. If
        // only view_top_holder were missing, all fourteen earlier lookups would pass and id would
        // end at R.id.view_top_holder.
        int id;
        missingId: {
            id = R.id.iv_back;
            // This first lookup runs before the root cast, so a missing iv_back is reported even
            // when the root is not a LinearLayout.
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            // Because this casts instead of looking up, a root of another type fails here with
            // ClassCastException, not with the missing-view message.
            LinearLayout llContent = (LinearLayout) rootView;

            id = R.id.rv_exp_detail;
            RecyclerView rvExpDetail = rootView.findViewById(id);
            if (rvExpDetail == null) {
                break missingId;
            }

            id = R.id.tv_rewards_title;
            TextDrawableView tvRewardsTitle = rootView.findViewById(id);
            if (tvRewardsTitle == null) {
                break missingId;
            }

            id = R.id.tv_task1;
            // The three numbered task views and the three numbered descriptions are each required
            // ids; removing any one numbered entry from the layout makes bind fail for the whole
            // screen.
            TextDrawableView tvTask1 = rootView.findViewById(id);
            if (tvTask1 == null) {
                break missingId;
            }

            id = R.id.tv_task2;
            TextDrawableView tvTask2 = rootView.findViewById(id);
            if (tvTask2 == null) {
                break missingId;
            }

            id = R.id.tv_task3;
            TextDrawableView tvTask3 = rootView.findViewById(id);
            if (tvTask3 == null) {
                break missingId;
            }

            id = R.id.tv_task_desc1;
            TextView tvTaskDesc1 = rootView.findViewById(id);
            if (tvTaskDesc1 == null) {
                break missingId;
            }

            id = R.id.tv_task_desc2;
            TextView tvTaskDesc2 = rootView.findViewById(id);
            if (tvTaskDesc2 == null) {
                break missingId;
            }

            id = R.id.tv_task_desc3;
            TextView tvTaskDesc3 = rootView.findViewById(id);
            if (tvTaskDesc3 == null) {
                break missingId;
            }

            id = R.id.tv_task_title;
            TextView tvTaskTitle = rootView.findViewById(id);
            if (tvTaskTitle == null) {
                break missingId;
            }

            id = R.id.tv_time_down;
            TextDrawableView tvTimeDown = rootView.findViewById(id);
            if (tvTimeDown == null) {
                break missingId;
            }

            id = R.id.view_bottom_bg;
            View viewBottomBg = rootView.findViewById(id);
            if (viewBottomBg == null) {
                break missingId;
            }

            id = R.id.view_bottom_holder;
            View viewBottomHolder = rootView.findViewById(id);
            if (viewBottomHolder == null) {
                break missingId;
            }

            id = R.id.view_top_bg;
            View viewTopBg = rootView.findViewById(id);
            if (viewTopBg == null) {
                break missingId;
            }

            id = R.id.view_top_holder;
            View viewTopHolder = rootView.findViewById(id);
            if (viewTopHolder == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups succeed; rootView and llContent receive the
            // same LinearLayout.
            return new FamilyRewardsBinding((LinearLayout) rootView, ivBack, llContent, rvExpDetail,
                    tvRewardsTitle, tvTask1, tvTask2, tvTask3, tvTaskDesc1, tvTaskDesc2, tvTaskDesc3,
                    tvTaskTitle, tvTimeDown, viewBottomBg, viewBottomHolder, viewTopBg,
                    viewTopHolder);
        }
        // Converts the id left over from the break into its package:type/entry name, so the thrown
        // message reads as text rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
