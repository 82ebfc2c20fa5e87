/*
 * Lists the period choices and marks exactly one as chosen. selectPeriod uses each item's visible
 * flag as the selection marker, and the view holder draws it.
 */
package chat.activities.create;

import com.brivotec.chat.R;

import app.ui.adapter.DelegateAdapter;
import app.chatroom.model.StatusInfo;

import java.util.List;

public class PeriodAdapter extends DelegateAdapter<StatusInfo, PeriodViewHolder> {

    public PeriodAdapter() {
        register(0, R.layout.item_chat_activities_period, PeriodViewHolder.class);
    }

    /**
     * The match is made on count rather than identity, so every item whose count equals the chosen
     * one's count is marked. The whole list then redraws.
     */
    public void selectPeriod(StatusInfo period) {
        List<StatusInfo> periods = this.getItems();
        for (StatusInfo p : periods) {
            p.visible = p.count == period.count;
        }
        this.notifyDataSetChanged();
    }
}
