/*
 * Shows a single-choice list of report reasons. Tapping a row marks it checked, and on the last
 * row, when allowCustomReason is set, also reveals a text field. selectedPosition and
 * selectedHolder track the choice. Because holders are recycled, binding moves the selection onto
 * whichever holder now shows that position and copies the typed text over. getSelectedReason
 * returns the typed text for the last row and the item string otherwise.
 */
package app.ui.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.ui.R;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class ReasonAdapter extends ItemAdapter<String, ReasonAdapter.ReasonViewHolder> {
    public static class ReasonViewHolder extends BaseViewHolder<String> {

        public ReasonViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * These initializers run after the super constructor, so itemView is already set; each
         * method null-checks the views before use.
         */
        public TextView reasonText = findView(R.id.report_reason_tv);
        public ImageView checkedIcon = findView(R.id.report_reason_checked);
        public EditText customEdit = findView(R.id.custom_reason_edit);

        @Override
        public void attachItem(String item, int position) {
            super.attachItem(item, position);
            reasonText.setText(item);
        }

        public void showChecked(boolean isLastItem) {
            if (null != checkedIcon) {
                checkedIcon.setVisibility(View.VISIBLE);
            }

            if (isLastItem && null != customEdit) {
                customEdit.setVisibility(View.VISIBLE);
            }
        }

        public String getCustomText() {
            if (null != customEdit) {
                return customEdit.getText().toString();
            }

            return "";
        }

        public void hideChecked() {
            if (null != checkedIcon) {
                checkedIcon.setVisibility(View.GONE);
            }

            if (null != customEdit) {
                customEdit.setVisibility(View.GONE);
            }
        }
    }

    public ReasonViewHolder selectedHolder = null;
    /**
     * Defaults to 0, so before any tap getSelectedReason returns the first item.
     */
    public int selectedPosition;
    public boolean allowCustomReason = true;

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReasonViewHolder(inflate2(R.layout.ui_report_reason_layout, parent));
    }

    @Override
    public void onBindViewHolder(final ReasonViewHolder viewHolder, final int i) {
        super.onBindViewHolder(viewHolder, i);
        // Only the holder bound to the selected position is shown checked; every other bound
        // holder is cleared, since a recycled holder may still show an old check.
        if (null != selectedHolder && selectedPosition == i) {
            // When the selected row lands in a different recycled holder, the typed text is copied
            // over so it is not lost.
            if (selectedHolder != viewHolder && null != viewHolder.customEdit) {
                viewHolder.customEdit.setText(selectedHolder.getCustomText());
            }
            selectedHolder = viewHolder;
            viewHolder.showChecked(i == getItemCount() - 1 && allowCustomReason);
        } else {
            viewHolder.hideChecked();
        }
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position captured at bind time; the previous holder is cleared only
                // when a different row is tapped.
                if (null != selectedHolder && selectedPosition != i) {
                    selectedHolder.hideChecked();
                }

                // The tapped holder becomes the selection; for example, with 5 items, tapping
                // index 4 reveals the text field if allowCustomReason is true.
                selectedHolder = viewHolder;
                selectedPosition = i;
                boolean isCustomReason = selectedPosition == getItemCount() - 1;
                selectedHolder.showChecked(isCustomReason && allowCustomReason);

                if (null != itemClickListener) {
                    itemClickListener.onClick(getItem(i), i);
                }
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedReason() {
        // Typed text is returned only for the last row with a bound holder and allowCustomReason
        // set; otherwise the item string at selectedPosition is returned.
        if (selectedPosition == getItemCount() - 1 && null != selectedHolder && allowCustomReason) {
            return selectedHolder.getCustomText();
        }

        return getItem(selectedPosition);
    }
}
