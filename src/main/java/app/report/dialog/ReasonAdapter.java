/*
 * Adapter for a list of report reasons that shows each display string with a check icon and tracks
 * a single selection. The constructor pairs each display string with the string at the same index
 * of a values array resource. A tap stores the index, looks up the paired value, informs the item
 * click listener, and redraws every row so only the chosen row shows as checked.
 */
package app.report.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import com.brivotec.chat.R;

import java.util.HashMap;
import java.util.Map;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class ReasonAdapter extends ItemAdapter<String, ReasonAdapter.ReasonViewHolder> {
    public String selectedReason = "";
    /**
     * -1 means nothing is selected; hasSelection and isLastSelected both compare against this
     * field.
     */
    public int selectedIndex = -1;
    // display text -> value submitted with the report
    public Map<String, String> reasonMap = new HashMap<>();
    /**
     * Must be at least as long as the reasonList passed in, or the constructor's loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public String[] reasonValues;

    public ReasonAdapter(Context context, String[] reasonList, @ArrayRes int reasonArrayRes) {
        super();
        this.reasonValues = context.getResources().getStringArray(reasonArrayRes);

        for (int i = 0; i < reasonList.length; i++) {
            String reason = reasonList[i];
            // If two display strings are the same, the later pair overwrites the map entry, so
            // both rows resolve to the later value.
            reasonMap.put(reason, reasonValues[i]);
            items.add(reason);
        }
    }

    /**
     * Returns "" for positions past the values array. Otherwise it maps the row's text to its
     * value, so row 2 normally yields reasonValues[2].
     */
    public String getReason(int position) {
        if (position >= reasonValues.length) {
            return "";
        }

        return reasonMap.get(getItem(position));
    }

    public String getSelectedReason() {
        return this.selectedReason;
    }

    public boolean hasSelection() {
        return this.selectedIndex != -1;
    }

    /**
     * When the list is empty and nothing is selected, -1 equals 0 - 1, so this returns true.
     */
    public boolean isLastSelected() {
        return this.selectedIndex == getItemCount() - 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonViewHolder holder, int position) {
        holder.checkBox.setImageResource(selectedIndex == position ? R.drawable.ic_chat_checked : R.drawable.ic_chat_uncheck);
        holder.reasonText.setText(getItem(position));
        // Each lambda captures the position at bind time; this holds because the items never
        // change after construction and every select rebinds all rows.
        holder.itemView.setOnClickListener(view -> select(holder, position));
        holder.checkBox.setOnClickListener(view -> select(holder, position));
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = inflate(R.layout.report_user_item_layout, parent);
        return new ReasonViewHolder(contentView);
    }

    /**
     * The index and value are stored before the listener runs, so the listener can read
     * getSelectedReason. notifyDataSetChanged then moves the check mark across all rows.
     */
    public final void select(ReasonViewHolder holder, int position) {
        this.selectedIndex = position;
        this.selectedReason = getReason(position);
        if (itemClickListener != null) {
            itemClickListener.onClick(this.selectedReason, position);
        }
        notifyDataSetChanged();
    }

    public static class ReasonViewHolder extends BaseViewHolder<String> {
        public TextView reasonText;
        public ImageView checkBox;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            this.reasonText = (TextView) findView(R.id.reason_tv);
            this.checkBox = (ImageView) findView(R.id.reason_checkbox);
        }
    }
}
