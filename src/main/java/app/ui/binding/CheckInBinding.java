/*
 * Wraps a check-in screen rooted at a ConstraintLayout. bind finds five plain child views and
 * seven included sub-layouts by id, and wraps each sub-layout in a nested GiftItemBinding. It
 * builds an instance only if every lookup succeeds. A missing id ends the search and throws a
 * NullPointerException that names it, so callers see either a full set of references or an
 * exception. getRoot returns the root that bind received.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.TextDrawableView;

public final class CheckInBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView bgIv;

    @NonNull
    public final TextView checkInDayTv;

    @NonNull
    public final TextDrawableView crystalBalanceTv;

    @NonNull
    public final TextView gotoCheckInTv;

    /**
     * task0Layout through task6Layout hold GiftItemBinding objects built over each included view,
     * not the views themselves.
     */
    @NonNull
    public final GiftItemBinding task0Layout;

    @NonNull
    public final GiftItemBinding task1Layout;

    @NonNull
    public final GiftItemBinding task2Layout;

    @NonNull
    public final GiftItemBinding task3Layout;

    @NonNull
    public final GiftItemBinding task4Layout;

    @NonNull
    public final GiftItemBinding task5Layout;

    @NonNull
    public final GiftItemBinding task6Layout;

    @NonNull
    public final TextView tempTitleTv;

    /**
     * Stores the references without checking them; bind is the route that supplies non-null,
     * already-bound values.
     */
    public CheckInBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgIv,
            @NonNull TextView checkInDayTv, @NonNull TextDrawableView crystalBalanceTv,
            @NonNull TextView gotoCheckInTv, @NonNull GiftItemBinding task0Layout,
            @NonNull GiftItemBinding task1Layout, @NonNull GiftItemBinding task2Layout,
            @NonNull GiftItemBinding task3Layout, @NonNull GiftItemBinding task4Layout,
            @NonNull GiftItemBinding task5Layout, @NonNull GiftItemBinding task6Layout,
            @NonNull TextView tempTitleTv) {
        this.rootView = rootView;
        this.bgIv = bgIv;
        this.checkInDayTv = checkInDayTv;
        this.crystalBalanceTv = crystalBalanceTv;
        this.gotoCheckInTv = gotoCheckInTv;
        this.task0Layout = task0Layout;
        this.task1Layout = task1Layout;
        this.task2Layout = task2Layout;
        this.task3Layout = task3Layout;
        this.task4Layout = task4Layout;
        this.task5Layout = task5Layout;
        this.task6Layout = task6Layout;
        this.tempTitleTv = tempTitleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires rootView to be a ConstraintLayout that contains every id below. The cast to
     * ConstraintLayout happens only in the final return, after all lookups have run.
     */
    @NonNull
    public static CheckInBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still names the lookup
        // that failed.
        int id;
        missingId : {
            id = R.id.bg_iv;
            ImageView bgIv = (ImageView) rootView.findViewById(id);
            if (bgIv == null) {
                break missingId;
            }

            id = R.id.check_in_day_tv;
            TextView checkInDayTv = (TextView) rootView.findViewById(id);
            if (checkInDayTv == null) {
                break missingId;
            }

            id = R.id.crystal_balance_tv;
            TextDrawableView crystalBalanceTv = (TextDrawableView) rootView.findViewById(id);
            if (crystalBalanceTv == null) {
                break missingId;
            }

            id = R.id.goto_check_in_tv;
            TextView gotoCheckInTv = (TextView) rootView.findViewById(id);
            if (gotoCheckInTv == null) {
                break missingId;
            }

            // Included layouts are found as plain View because only their presence is checked
            // here; any typed lookups happen inside GiftItemBinding.bind.
            id = R.id.task_0_layout;
            View task0Layout = rootView.findViewById(id);
            if (task0Layout == null) {
                break missingId;
            }
            // Each nested bind runs right after its own lookup and before the next id is checked.
            // An exception from GiftItemBinding.bind for task 0 therefore propagates even if later
            // ids are also missing. The nested bind receives the included view, not rootView.
            GiftItemBinding binding_task0Layout = GiftItemBinding.bind(task0Layout);

            id = R.id.task_1_layout;
            View task1Layout = rootView.findViewById(id);
            if (task1Layout == null) {
                break missingId;
            }
            GiftItemBinding binding_task1Layout = GiftItemBinding.bind(task1Layout);

            id = R.id.task_2_layout;
            View task2Layout = rootView.findViewById(id);
            if (task2Layout == null) {
                break missingId;
            }
            GiftItemBinding binding_task2Layout = GiftItemBinding.bind(task2Layout);

            id = R.id.task_3_layout;
            View task3Layout = rootView.findViewById(id);
            if (task3Layout == null) {
                break missingId;
            }
            GiftItemBinding binding_task3Layout = GiftItemBinding.bind(task3Layout);

            id = R.id.task_4_layout;
            View task4Layout = rootView.findViewById(id);
            if (task4Layout == null) {
                break missingId;
            }
            GiftItemBinding binding_task4Layout = GiftItemBinding.bind(task4Layout);

            id = R.id.task_5_layout;
            View task5Layout = rootView.findViewById(id);
            if (task5Layout == null) {
                break missingId;
            }
            GiftItemBinding binding_task5Layout = GiftItemBinding.bind(task5Layout);

            id = R.id.task_6_layout;
            View task6Layout = rootView.findViewById(id);
            if (task6Layout == null) {
                break missingId;
            }
            GiftItemBinding binding_task6Layout = GiftItemBinding.bind(task6Layout);

            id = R.id.temp_title_tv;
            TextView tempTitleTv = (TextView) rootView.findViewById(id);
            if (tempTitleTv == null) {
                break missingId;
            }

            // The arguments must follow the constructor's order. The seven GiftItemBinding
            // arguments share a type, so swapping two would compile and silently put tasks in the
            // wrong slots.
            return new CheckInBinding((ConstraintLayout) rootView, bgIv, checkInDayTv, crystalBalanceTv,
                    gotoCheckInTv, binding_task0Layout, binding_task1Layout, binding_task2Layout,
                    binding_task3Layout, binding_task4Layout, binding_task5Layout, binding_task6Layout,
                    tempTitleTv);
        }
        // Reached only through a break, when id still holds the failing lookup's id.
        // getResourceName turns that id into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
