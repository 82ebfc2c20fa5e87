/*
 * Holder for activity section headers that binds no data.
 */
package app.chat.list;

import android.view.View;

import com.brivotec.domain.ChatActivities;

public class ChatActivitiesSectionViewHolder extends ChatActivitiesViewHolder {
    public ChatActivitiesSectionViewHolder(View itemView) {
        super(itemView);
    }

    // Section headers show static content only.
    @Override
    public void attachItem(ChatActivities activities, int position) {

    }

    /**
     * The parent constructor calls initViews, so this empty override leaves followButton null and
     * the parent's attachItem skips the button.
     */
    @Override
    public void initViews(View itemView) {

    }
}
