/*
 * Lists report reasons as selectable rows with a single check mark. Each item is an entry of the
 * first array, and a map pairs it with the entry at the same position in the array named by
 * reasonId. Selecting a row stores its index and that paired text, notifies the click listener and
 * rebinds every row.
 */
package app.audio.report;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ArrayRes;

import com.brivotec.audio.R;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ReportReasonAdapter extends ItemAdapter<String, ReportReasonAdapter.ReasonViewHolder> {
    /**
     * -1 means no selection; hasSelection and isLastSelected both read it.
     */
    public int selectedIndex = -1;
    public String selectedReason = "";
    public String[] reasonLabels;

    public Map<String, String> reasonTexts = new HashMap<>();

    /**
     * The array named by reasonId must have at least as many entries as reasonIndexList, or the
     * lookup at index i throws. With duplicate entries the map keeps the last pairing for both
     * rows.
     */
    public ReportReasonAdapter(Context context, String[] reasonIndexList, @ArrayRes int reasonId) {
        Resources resources = context.getResources();
        this.reasonLabels = resources.getStringArray(reasonId);
        for (int i = 0; i < reasonIndexList.length; i++) {
            String code = reasonIndexList[i];
            reasonTexts.put(code, reasonLabels[i]);
            this.items.add(code);
        }
    }

    public String getReason(int index) {
        // Indexes beyond the label array give an empty string.
        if (index >= reasonLabels.length) {
            return "";
        }

        String code = getItem(index);
        return reasonTexts.get(code);
    }

    public String getSelectedReason() {
        return this.selectedReason;
    }

    public boolean hasSelection() {
        return this.selectedIndex != -1;
    }

    public boolean isLastSelected() {
        return this.selectedIndex == this.getItemCount() - 1;
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate2(R.layout.report_user_item_layout, parent);
        return new ReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, final int position) {
        // The row text is the item itself, while selectedReason holds the paired text from the
        // map.
        holder.checkBox.setImageResource(this.selectedIndex == position ? R.drawable.ic_checked : R.drawable.ic_uncheck);

        holder.reasonText.setText(getItem(position));

        holder.itemView.setOnClickListener(view -> select(holder, position));

        holder.checkBox.setOnClickListener(view -> select(holder, position));
    }

    public final void select(ReasonViewHolder holder, int position) {
        this.selectedIndex = position;
        this.selectedReason = getReason(position);

        if (this.itemClickListener != null) {
            this.itemClickListener.onClick(this.selectedReason, position);
        }

        // Rebinding all rows clears the check on the previously selected one.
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
