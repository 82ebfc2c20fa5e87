/*
 * Shows the running activities as one kind of row, each row bound by LivingViewHolder.
 */
package chat.activities.living;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatActivities;

import app.ui.adapter.DelegateAdapter;

public class LivingAdapter extends DelegateAdapter<ChatActivities, LivingViewHolder> {

    public LivingAdapter() {
        register(0, R.layout.item_activities_living, LivingViewHolder.class);
    }

}
