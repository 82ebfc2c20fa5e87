/*
 * Divider decoration for the records list that keeps the stock orientation handling but draws the
 * app's own divider drawable.
 */
package app.recharge.records;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.brivotec.payment.R;

public class RecordsDivider extends DividerItemDecoration {


    public RecordsDivider(Context context, int orientation) {
        super(context, orientation);
        setDrawable(context.getResources().getDrawable(R.drawable.record_recycler_diviver));
    }
}
