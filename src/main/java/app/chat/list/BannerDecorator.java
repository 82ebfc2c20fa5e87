/*
 * Sets up a delegate adapter for activity lists. Each item's type field selects one of three
 * registered layouts and holder classes, and the two section types share one holder class.
 */
package app.chat.list;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatActivities;

import app.ui.adapter.DelegateAdapter;

public class BannerDecorator extends DelegateAdapter<ChatActivities, ChatActivitiesViewHolder> {

    public BannerDecorator() {
        // 257 and 258 are section headers, 256 is a regular activity item
        this.register(257, R.layout.item_chat_activities_section_living, ChatActivitiesSectionViewHolder.class);
        this.register(256, R.layout.item_chat_activities, ChatActivitiesViewHolder.class);
        this.register(258, R.layout.item_chat_activities_section_pending, ChatActivitiesSectionViewHolder.class);
        // The resolver returns the raw type field, so it must equal one of the registered numbers
        // to get a matching layout.
        this.setTypeResolver(activities -> activities.type);
    }
}
