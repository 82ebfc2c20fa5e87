/*
 * Shows a list of family member actions as rows of an icon and a text label, binding each action's
 * drawable and string resources into a single registered row layout.
 */
package family.action.ui;

import android.view.View;

import app.ui.adapter.DelegateAdapter;
import app.chatroom.model.FamilyMemberAction;
import app.ui.adapter.holder.BaseViewHolder;

import com.brivotec.family.R;

import app.family.binding.ListItemBinding;

public final class ActionAdapter extends DelegateAdapter<FamilyMemberAction, ActionAdapter.ActionViewHolder> {
    public ActionAdapter() {
        // View type 0 is the only one registered, so every row inflates this layout into an
        // ActionViewHolder.
        register(0, R.layout.family_item_action, ActionViewHolder.class);
    }

    public static final class ActionViewHolder extends BaseViewHolder<FamilyMemberAction> {

        public final ListItemBinding binding;

        public ActionViewHolder(View itemView) {
            super(itemView);
            binding = ListItemBinding.bind(itemView);
        }

        @Override
        public void attachItem(FamilyMemberAction data, int position) {
            super.attachItem(data, position);
            // A null item skips binding, so a recycled row keeps the icon and text it last showed.
            if (data != null) {
                binding.itemIcon.setImageResource(data.getIconRes());
                binding.itemText.setText(data.getNameRes());
            }
        }
    }
}
