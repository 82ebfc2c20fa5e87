/*
 * Binds a list of RechargeOption items to rows of the prepared_order_item layout. Each row's
 * holder looks up its three text views once, when it is built, and fills them on every bind with
 * the coin amount, the price formatted with its currency, and the formatted time.
 */
package app.recharge.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.payment.R;
import com.brivotec.payment.domain.RechargeOption;

import e.u.payment.PaymentFormatter;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class PreparedOrderAdapter extends ItemAdapter<RechargeOption, PreparedOrderAdapter.PreparedOrderViewHolder> {

    @NonNull
    @Override
    public PreparedOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and holder class.
        View orderView = inflate2(R.layout.prepared_order_item, parent);
        PreparedOrderViewHolder viewHolder = new PreparedOrderViewHolder(orderView);
        return viewHolder;
    }

    public static class PreparedOrderViewHolder extends BaseViewHolder<RechargeOption> {

        public TextView amountText;

        public TextView payText;

        public TextView timeText;

        public PreparedOrderViewHolder(View itemView) {
            super(itemView);

            // Lookups run once per holder, so rebinding a recycled row only calls setText.
            this.amountText = (TextView) findView(R.id.order_amount_tv);
            this.payText = (TextView) findView(R.id.order_pay_tv);
            this.timeText = (TextView) findView(R.id.order_time_tv);

        }

        @Override
        public void attachItem(RechargeOption item, int index) {
            super.attachItem(item, index);

            // String.valueOf matters for the number, because setText(int) would look the
            // value up as a string resource.
            amountText.setText(String.valueOf(item.coin));
            // The currency goes to the formatter together with the price, and time text also comes
            // from PaymentFormatter.
            payText.setText(PaymentFormatter.formatPrice(item.currency, item.price));
            timeText.setText(PaymentFormatter.formatTime(item.time));
        }
    }
}
