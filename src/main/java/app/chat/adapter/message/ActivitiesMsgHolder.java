/*
 * Binds an activity entry in the room message list. After the common message binding, it hands
 * item.activities to an ActivitiesViewHolder for the title, subscription state and info. It also
 * wires the function button to toggle the subscription with the source "in_room".
 */
package app.chat.adapter.message;

import android.view.View;

import app.chat.analytics.EventTracker;
import app.chat.activities.ActivitiesManager;
import app.chat.activities.ActivitiesViewHolder;
import app.chatroom.model.RoomPanelData;

public class ActivitiesMsgHolder extends BaseMsgHolder {
    public ActivitiesViewHolder activitiesView;

    public ActivitiesMsgHolder(View itemView) {
        super(itemView);
        this.activitiesView = new ActivitiesViewHolder(itemView);
    }

    @Override
    public void attachItem(RoomPanelData item, int position) {
        super.attachItem(item, position);
        activitiesView.attachItem(item.activities, position);
        activitiesView.updateLivingTitle(item.activities);
        activitiesView.updateSubscribe(item.activities.pinned, item.activities.count);
        activitiesView.updateInfoVisibility(item.activities);
        activitiesView.getFunctionButton().setOnClickListener(v -> ActivitiesManager.create().toggleSubscribe(activitiesView, item.activities, "in_room"));
        // Runs on every bind, so a row scrolled back into view reports another show event.
        EventTracker.roomEventShow(item.activities.content, item.activities.id);
    }

    @Override
    public boolean isCopyable() {
        return false;
    }
}
