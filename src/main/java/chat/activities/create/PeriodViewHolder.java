/*
 * Binds one period choice to its label, and shows it as selected when the item's visible flag is
 * set.
 */
package chat.activities.create;

import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.ui.adapter.holder.BaseViewHolder;
import app.chatroom.model.StatusInfo;

public class PeriodViewHolder extends BaseViewHolder<StatusInfo> {

    public TextView periodText;
    public PeriodViewHolder(View itemView) {
        super(itemView);

        this.periodText = this.findView(R.id.tv_activities_period);
    }

    @Override
    public void attachItem(StatusInfo item, int position) {
        super.attachItem(item, position);

        // Here visible means selected. selectPeriod in the adapter sets it, and
        // notifyDataSetChanged leads back to this method.
        this.periodText.setSelected(item.visible);
        this.periodText.setText(item.label);
    }
}
