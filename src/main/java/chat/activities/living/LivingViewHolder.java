/*
 * Draws one running activity by passing the row view to a shared ActivitiesViewHolder card. On
 * each bind it turns the card's function button into a cancel button and shows or hides the edit
 * button for that item. Cancel and edit are both sent to ActivitiesManager.
 */
package chat.activities.living;

import android.view.View;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatActivities;

import app.ui.adapter.holder.BaseViewHolder;
import app.chat.activities.ActivitiesViewHolder;
import app.chat.activities.ActivitiesManager;

public class LivingViewHolder extends BaseViewHolder<ChatActivities> {

    public final ActivitiesViewHolder cardView;
    public LivingViewHolder(View itemView) {
        super(itemView);
        // The card wraps this same item view, so every drawing step goes through it.
        this.cardView = new ActivitiesViewHolder(itemView);
    }

    @Override
    public void attachItem(ChatActivities item, int position) {
        super.attachItem(item, position);
        this.cardView.attachItem(item, position);
        this.cardView.updateFunctionButton(R.string.cancel, -1, true);
        this.cardView.updateEditVisibility(item);
        // The click listeners are set again on each bind and capture that item, so a recycled row
        // always acts on the activity it is currently showing.
        this.cardView.getFunctionButton().setOnClickListener(v -> {
            ActivitiesManager.create().cancelActivity(item);
        });

        this.cardView.getEditButton().setOnClickListener(v-> {
            // The button's own context is used to open the editor, because the holder keeps no
            // context of its own.
            ActivitiesManager.create().openEdit(v.getContext(), item);
        });
    }


}
