/*
 * A dialog where the user types a coin amount, capped at a maximum, and sees that amount
 * multiplied by a rate before confirming. A text watcher rebuilds coinCount on every edit, clamps
 * it, updates the converted figure and enables Exchange only for a positive amount. The confirm
 * click passes the final amount to the listener as the button's tag. Callers set maxCoin, rate and
 * the listener before binding, because the balance label is built only once in bindView.
 */
package app.recharge.exchange;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivotec.chat.R;

import app.ui.binding.CoinInputBinding;
import app.core.ui.DisplayUtils;
import e.u.ui.callback.SimpleTextWatcher;
import app.ui.dialog2.BaseDialog3;

public final class ExchangeCusDialog extends BaseDialog3 {
   public final View.OnClickListener getConfirmListener() {
      return this.confirmListener;
   }

   public final void setConfirmListener(View.OnClickListener confirmListener) {
      this.confirmListener = confirmListener;
   }

   public final long getMaxCoin() {
      return this.maxCoin;
   }

   public final void setMaxCoin(long maxCoin) {
      this.maxCoin = maxCoin;
   }

   public final long getCoinCount() {
      return this.coinCount;
   }

   public final void setCoinCount(long coinCount) {
      this.coinCount = coinCount;
   }

   public final int getRate() {
      return this.rate;
   }

   public final void setRate(int rate) {
      this.rate = rate;
   }

   /**
    * Receives the Exchange button, whose tag holds the chosen coin count as a Long.
    */
   public View.OnClickListener confirmListener;
   /**
    * The upper bound for typed input, also shown as the balance label.
    */
   public long maxCoin;
   /**
    * The amount currently entered, reset to 0 on each text change and then rebuilt from the text.
    */
   public long coinCount;
   public int rate;
   public CoinInputBinding binding;

   public ExchangeCusDialog(Context ctx) {
      super(ctx);
   }

   @Override
   public int getLayoutId() {
      return R.layout.dialog_exchange_cus;
   }

   @Override
   public void bindView() {
      this.binding = CoinInputBinding.bind((ConstraintLayout)this.findViewById(R.id.root_view));
      this.binding.etCoinCnt.addTextChangedListener(new SimpleTextWatcher() {
         @Override
         public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Resetting first means null or empty text leaves the count at 0.
            ExchangeCusDialog.this.setCoinCount(0L);
            if (charSequence != null) {
               String text = charSequence.toString();
               if (!TextUtils.isEmpty(text)) {
                  EditText coinInput = ExchangeCusDialog.getBinding(ExchangeCusDialog.this).etCoinCnt;
                  // Typed text is shown large and bold, while the empty state below switches back
                  // to small, regular text.
                  coinInput.setTextSize(22.0F);
                  coinInput = ExchangeCusDialog.getBinding(ExchangeCusDialog.this).etCoinCnt;
                  coinInput.setTypeface(Typeface.DEFAULT_BOLD);
                  // Long.parseLong throws NumberFormatException for text that is not a whole
                  // number within long range.
                  ExchangeCusDialog.this.setCoinCount(Long.parseLong(text));
                  // Clamp the entered amount to the available balance.
                  if (ExchangeCusDialog.this.getCoinCount() > ExchangeCusDialog.this.getMaxCoin()) {
                     ExchangeCusDialog.this.setCoinCount(ExchangeCusDialog.this.getMaxCoin());
                     // setText fires this watcher again with the clamped value, which is now
                     // within range, so the second pass stops. Example: with a maximum of 500,
                     // typing 5000 rewrites the field to 500.
                     ExchangeCusDialog.getBinding(ExchangeCusDialog.this).etCoinCnt.setText(String.valueOf(ExchangeCusDialog.this.getCoinCount()));
                     // Moves the cursor to the end of the rewritten text; for 500 that is index 3.
                     ExchangeCusDialog.getBinding(ExchangeCusDialog.this).etCoinCnt.setSelection(String.valueOf(ExchangeCusDialog.this.getCoinCount()).length());
                  }

                  TextView gameCountView = ExchangeCusDialog.getBinding(ExchangeCusDialog.this).tvGameCnt;
                  // Example: 120 coins at rate 10 shows 1200.
                  gameCountView.setText(String.valueOf(ExchangeCusDialog.this.getCoinCount() * (long)ExchangeCusDialog.this.getRate()));
                  TextView exchangeButton = ExchangeCusDialog.getBinding(ExchangeCusDialog.this).btnExchange;
                  // Typing 0 leaves the button disabled.
                  exchangeButton.setEnabled(ExchangeCusDialog.this.getCoinCount() > 0L);
               } else {
                  EditText coinInput = ExchangeCusDialog.getBinding(ExchangeCusDialog.this).etCoinCnt;
                  coinInput.setTextSize(12.0F);
                  coinInput = ExchangeCusDialog.getBinding(ExchangeCusDialog.this).etCoinCnt;
                  coinInput.setTypeface(Typeface.DEFAULT);
                  TextView exchangeButton = ExchangeCusDialog.getBinding(ExchangeCusDialog.this).btnExchange;
                  // A cleared input disables Exchange and shows a converted value of 0.
                  exchangeButton.setEnabled(false);
                  TextView gameCountView = ExchangeCusDialog.getBinding(ExchangeCusDialog.this).tvGameCnt;
                  gameCountView.setText("0");
               }

            }
         }
      });
      TextView balanceView = this.binding.tvCoinBalance;

      StringBuilder builder = new StringBuilder();
      builder.append(this.getContext().getString(R.string.balance));
      builder.append(": ");
      // maxCoin is read here only once, so calling setMaxCoin after binding changes the clamp but
      // not this label.
      builder.append(maxCoin);
      balanceView.setText(builder.toString());
      this.binding.btnExchange.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            // The amount is boxed into the view tag so the plain OnClickListener signature can
            // carry it to the caller.
            v.setTag(ExchangeCusDialog.this.getCoinCount());
            View.OnClickListener listener = ExchangeCusDialog.this.getConfirmListener();
            if (listener != null) {
               listener.onClick(v);
            }

            ExchangeCusDialog.this.dismiss();
         }
      });
   }

   @Override
   public void onAttachedToWindow() {
      Window win = this.getWindow();
      WindowManager.LayoutParams attributes;
      if (win != null) {
         attributes = win.getAttributes();
      } else {
         attributes = null;
      }

      // The width leaves a 24dp margin on each side.
      if (attributes != null) {
         attributes.gravity = Gravity.CENTER;
      }

      if (attributes != null) {
         // Example: on a 720px screen where 48dp is 96px, the window is 624px wide.
         attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(48.0F);
      }

      if (attributes != null) {
         attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
      }

      if (win != null) {
         win.setAttributes(attributes);
      }

   }

   /**
    * A static accessor the text watcher uses to reach the binding field.
    */
   public static final CoinInputBinding getBinding(ExchangeCusDialog dialog) {
      return dialog.binding;
   }
}
