/*
 * A full-width dialog confirming a payment: it shows a fixed success message and an amount text,
 * hides the amount and its icon for a free prize, and closes on a tap on the content area. The
 * static show method builds it and displays it through DialogUtils.
 */
package app.recharge.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;

import app.util2.DialogUtils;

public class PaySuccessDialog extends Dialog {
	public PaySuccessDialog(@NonNull Context context, String text, boolean isFreePrize) {
		super(context, R.style.no_anim_dialog_style);
		this.text = text;
		this.hideAmount = isFreePrize;
	}

	public static void show(Context context, String text, boolean isFreePrize) {
		DialogUtils.showDialog(new PaySuccessDialog(context, text, isFreePrize));
	}

	public String text;
	/**
	 * When true, onCreate hides both the amount text and the coin icon.
	 */
	public boolean hideAmount;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getWindow() != null) {
			WindowManager.LayoutParams win = getWindow().getAttributes();
			win.width = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(win);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_pay_success);

		TextView amountTv = findViewById(R.id.amount_text);
		TextView paySuccess = findViewById(R.id.pay_tips);
		View tip = findViewById(R.id.iv_transfer_coin);
		
		// The text is set even when it will be hidden just below.
		amountTv.setText(text);

		if (hideAmount) {
			tip.setVisibility(View.GONE);
			amountTv.setVisibility(View.GONE);
		}
		paySuccess.setText(R.string.payment_paid_success);

		findViewById(android.R.id.content).setOnClickListener(view -> DialogUtils.dismissDialog(this));

		// The record button in this layout is always hidden here.
		findViewById(R.id.success_record_btn).setVisibility(View.GONE);
	}
}
