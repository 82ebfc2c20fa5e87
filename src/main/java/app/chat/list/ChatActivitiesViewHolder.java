/*
 * Binds one activity row: a rounded cover image from extra, an ID label built from link, and a
 * follow button. The button's text, colour, availability and click action depend on whether the
 * activity is active and pinned. The constructor finds the cover and ID views, then calls the
 * overridable initViews to build the follow button holder. A subclass that overrides initViews
 * without creating it leaves followButton null, and attachItem then skips all button work.
 */
package app.chat.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.brivotec.chat.R;
import com.brivotec.domain.ChatActivities;

import app.chat.activities.ActivitiesManager;
import app.chat.activities.ActivitiesViewHolder;
import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;

public class ChatActivitiesViewHolder extends BaseViewHolder<ChatActivities> {
    public ImageView coverView;
    public TextView idView;
    public ActivitiesViewHolder followButton;

    public ChatActivitiesViewHolder(View itemView) {
        super(itemView);
        this.coverView = this.findView(R.id.iv_activities_room_cover);
        this.idView = this.findView(R.id.tv_activities_room_id);
        this.initViews(itemView);
    }

    @Override
    public void attachItem(ChatActivities activities, int position) {
        super.attachItem(activities, position);
        // The corner radius is 4dp converted to pixels for the current display.
        Glide.with(this.getContext()).load(activities.extra).transform(new RoundedCorners(DisplayUtils.dpToPx(4.0f))).into(coverView);
        // A link of "123" displays as "ID-123".
        idView.setText("ID-" + activities.link);

        // Null when a subclass's initViews did not create the button holder.
        if (this.followButton != null) {
            this.followButton.attachItem(activities, position);
            // These defaults serve active activities: "enter" text, the subscribed colour, and an
            // available button that opens the activity page.
            int resId = R.string.enter;
            boolean unavailable = false;
            int colorResId = ActivitiesViewHolder.COLOR_SUBSCRIBED;
            TextView button = this.followButton.getFunctionButton();
            if (activities.isActive()) {
                button.setOnClickListener(v -> {
                    ActivitiesManager.create().openActivityPage(activities.content);
                });
            } else {
                // A pinned activity shows "subscribed" and is marked unavailable with colour -1,
                // while an unpinned one shows "subscribe" in the default text colour.
                resId = activities.pinned ? R.string.subscribed : R.string.subscribe;
                unavailable = activities.pinned;
                colorResId = unavailable ? -1 : ActivitiesViewHolder.COLOR_DEFAULT_TEXT;
                // Passes this row's follow button holder, the activity and the fixed string
                // "event_list" to the manager.
                button.setOnClickListener(v -> ActivitiesManager.create().toggleSubscribe(this.followButton, activities, "event_list"));
            }

            // Both branches meet here, so a single call applies whichever text, colour and
            // availability were chosen.
            this.followButton.updateFunctionButton(resId, colorResId, unavailable);
        }
    }

    public void initViews(View itemView) {
        this.followButton = new ActivitiesViewHolder(itemView);
    }
}
