/*
 * Single-choice list adapter for feedback reasons. The constructor maps each label to the entry at
 * the same index of a second string array and fills the item list with the labels, optionally
 * leaving two out. Binding draws a checked or unchecked icon by comparing the row position with
 * selectedIndex. A tap on a row or on its icon goes through selectItem. selectItem records the
 * position and the mapped string, notifies the click listener, and redraws the whole list so only
 * one row shows as checked.
 */
package app.feedback2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ArrayRes;

import com.syvano.compose.R;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class FeedbackReasonAdapter extends ItemAdapter<String, FeedbackReasonAdapter.ReasonViewHolder> {
    /**
     * Entries of the second array, aligned by index with the labels; used to fill reasonMap and to
     * bound getReason.
     */
    public String[] reasons;
    /**
     * -1 means nothing is chosen; otherwise it is a row position among the visible items.
     */
    public int selectedIndex = -1;
    public String selectedReason = "";

    /**
     * Maps each label to its second-array string; if a label appears twice, the later index wins.
     */
    public Map<String, String> reasonMap = new HashMap<>();

    public FeedbackReasonAdapter(Context context, String[] array, @ArrayRes int id, boolean allowOther) {
        reasons = context.getResources().getStringArray(id);
        for (int i = 0; i < array.length; i++) {
            String key = array[i];
            // The mapping is stored even for labels skipped below. The second array needs at least
            // as many entries as the labels, or reasons[i] throws.
            reasonMap.put(key, reasons[i]);
            // With allowOther, labels 6 and 7 stay out of the list and later rows shift up by two,
            // so label 8 becomes row 6.
            if (allowOther && (i == 6 || i == 7)) {
                continue;
            }

            items.add(key);
        }
    }

    public String getReason(int index) {
        // The index is a row position, and the mapping is found through that row's label, so
        // skipped labels do not misalign the result.
        if (index >= reasons.length) {
            return "";
        }

        String key = getItem(index);
        return reasonMap.get(key);
    }

    public String getSelectedReason() {
        return selectedReason;
    }

    public boolean hasSelection() {
        return selectedIndex != -1;
    }

    public boolean isLastSelected() {
        // Compares against the last visible row; with no selection (-1) it is true only when the
        // list is empty.
        return selectedIndex == (getItemCount() - 1);
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate2(R.layout.feedback_item_layout, parent);
        return new ReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int position) {
        holder.attachItem(getItem(position), position);
        // The check state comes from selectedIndex on every bind rather than being stored per
        // holder, so recycled views show it correctly.
        holder.checkBox.setImageResource(position == selectedIndex ? R.drawable.ic_lang_checked : R.drawable.ic_lang_uncheck);
        // Captures this bind's position; the notifyDataSetChanged call in selectItem rebinds every
        // row, which refreshes the captured positions.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(holder, position);
            }
        };

        holder.itemView.setOnClickListener(clickListener);
        holder.checkBox.setOnClickListener(clickListener);
    }

    public final void selectItem(ReasonViewHolder holder, int position) {
        selectedIndex = position;
        selectedReason = getReason(position);
        if (itemClickListener != null) {
            itemClickListener.onClick(selectedReason, position);
        }

        // The full refresh clears the previous row's check mark.
        notifyDataSetChanged();
    }

    public static class ReasonViewHolder extends BaseViewHolder<String> {
        /**
         * These initializers run after the BaseViewHolder constructor returns and before the rest
         * of this constructor.
         */
        public TextView reasonText = (TextView) findView(R.id.reason_tv);
        public ImageView checkBox = (ImageView) findView(R.id.reason_checkbox);

        public ReasonViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void attachItem(String item, int position) {
            super.attachItem(item, position);
            reasonText.setText(item);
        }
    }

}
