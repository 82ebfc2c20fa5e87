/*
 * Binds a screen whose root is a CoordinatorLayout, holding an AppBarLayout, a Toolbar, an
 * ImageView, a TextView, a LinearLayout and five regions that are bound by other binding classes.
 * bind searches for each id in order. For the five nested regions it checks that a view was found,
 * then passes that view to the matching class's bind and stores the returned binding instead of
 * the raw view. The first id with no view stops the process with a NullPointerException naming it.
 * contentLayout is the root itself, obtained by a cast.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.brivotec.chat.R;

public final class TaskCenterBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView backIv;

    /**
     * Three fields share the TitleBinding type. Each wraps a different region, found under
     * daily_task_container, game_task_container and newbie_task_container.
     */
    @NonNull
    public final TitleBinding dailyTaskContainer;

    @NonNull
    public final TitleBinding gameTaskContainer;

    @NonNull
    public final JoinFamilyDescBinding joinFamilyDesc;

    @NonNull
    public final JoinedFamilyBinding joinedFamilyLayout;

    @NonNull
    public final TitleBinding newbieTaskContainer;

    /**
     * Same object as rootView, set by casting the root, not by id.
     */
    @NonNull
    public final CoordinatorLayout contentLayout;

    @NonNull
    public final LinearLayout taskContainer;

    @NonNull
    public final CheckInBinding taskHeaderContainer;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final Toolbar toolbar;

    public TaskCenterBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull ImageView backIv, @NonNull TitleBinding dailyTaskContainer,
            @NonNull TitleBinding gameTaskContainer, @NonNull JoinFamilyDescBinding joinFamilyDesc,
            @NonNull JoinedFamilyBinding joinedFamilyLayout, @NonNull TitleBinding newbieTaskContainer,
            @NonNull CoordinatorLayout contentLayout, @NonNull LinearLayout taskContainer,
            @NonNull CheckInBinding taskHeaderContainer, @NonNull TextView titleTv, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.backIv = backIv;
        this.dailyTaskContainer = dailyTaskContainer;
        this.gameTaskContainer = gameTaskContainer;
        this.joinFamilyDesc = joinFamilyDesc;
        this.joinedFamilyLayout = joinedFamilyLayout;
        this.newbieTaskContainer = newbieTaskContainer;
        this.contentLayout = contentLayout;
        this.taskContainer = taskContainer;
        this.taskHeaderContainer = taskHeaderContainer;
        this.titleTv = titleTv;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TaskCenterBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.back_iv;
            ImageView backIv = rootView.findViewById(id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.daily_task_container;
            // Kept as plain View because this method only checks that it exists. The next line
            // hands it to TitleBinding.bind.
            View dailyTaskContainer = rootView.findViewById(id);
            if (dailyTaskContainer == null) {
                break missingId;
            }
            // This nested bind runs before the later ids are searched. If it throws, that
            // exception surfaces ahead of any check on task_container, title_tv or toolbar.
            TitleBinding binddailyTaskContainer = TitleBinding.bind(dailyTaskContainer);

            id = R.id.game_task_container;
            View gameTaskContainer = rootView.findViewById(id);
            if (gameTaskContainer == null) {
                break missingId;
            }
            TitleBinding bindgameTaskContainer = TitleBinding.bind(gameTaskContainer);

            id = R.id.join_family_desc;
            View joinFamilyDesc = rootView.findViewById(id);
            if (joinFamilyDesc == null) {
                break missingId;
            }
            // Each nested region follows the same two steps: a null check here that can produce
            // this method's own error, then the wrapping class's bind on the found view.
            JoinFamilyDescBinding bindjoinFamilyDesc = JoinFamilyDescBinding.bind(joinFamilyDesc);

            id = R.id.joined_family_layout;
            View joinedFamilyLayout = rootView.findViewById(id);
            if (joinedFamilyLayout == null) {
                break missingId;
            }
            JoinedFamilyBinding bindjoinedFamilyLayout = JoinedFamilyBinding.bind(joinedFamilyLayout);

            id = R.id.newbie_task_container;
            View newbieTaskContainer = rootView.findViewById(id);
            if (newbieTaskContainer == null) {
                break missingId;
            }
            TitleBinding bindnewbieTaskContainer = TitleBinding.bind(newbieTaskContainer);

            // The root is cast for contentLayout only after all five nested binds. A root of
            // another class throws ClassCastException at this point.
            CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

            id = R.id.task_container;
            LinearLayout taskContainer = rootView.findViewById(id);
            if (taskContainer == null) {
                break missingId;
            }

            id = R.id.task_header_container;
            View taskHeaderContainer = rootView.findViewById(id);
            if (taskHeaderContainer == null) {
                break missingId;
            }
            // task_header_container is wrapped by CheckInBinding rather than TitleBinding, so the
            // field type differs from the other containers.
            CheckInBinding bindtaskHeaderContainer = CheckInBinding.bind(taskHeaderContainer);

            id = R.id.title_tv;
            TextView titleTv = rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Nested regions are passed as their bindings, not as views, which matches the
            // constructor's parameter types.
            return new TaskCenterBinding((CoordinatorLayout) rootView, appBar, backIv,
                    binddailyTaskContainer, bindgameTaskContainer, bindjoinFamilyDesc,
                    bindjoinedFamilyLayout, bindnewbieTaskContainer, contentLayout, taskContainer,
                    bindtaskHeaderContainer, titleTv, toolbar);
        }
        // For an id such as R.id.toolbar, getResourceName yields the package:id/name text used in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
