/*
 * A full-width payment success dialog that also shows a prize: the prize JSON supplies an icon
 * URL, loaded with Glide, and a count. The amount can be hidden for free purchases, and tapping
 * the content area dismisses the dialog. The static show method creates it and displays it through
 * DialogUtils.
 */
package app.recharge.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;

import app.util2.DialogUtils;

import org.json.JSONObject;

public class PaySuccessPrizeDialog extends Dialog {
	public PaySuccessPrizeDialog(@NonNull Context context, String text, JSONObject prize, boolean isFree) {
		super(context, R.style.no_anim_dialog_style);
		this.amountText = text;
		this.prize = prize;
		this.hideAmount = isFree;
	}

	public static void show(Context context, String text, JSONObject prize, boolean isFree) {
		DialogUtils.showDialog(new PaySuccessPrizeDialog(context, text, prize, isFree));
	}

	public String amountText;
	/**
	 * Read for its icon and count keys; a null prize leaves the icon and count views as the layout
	 * defines them.
	 */
	public JSONObject prize;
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

		setContentView(R.layout.dialog_pay_success_prize);

		TextView amountTv = findViewById(R.id.amount_text);

		amountTv.setText(amountText);
		TextView payTipsTv = findViewById(R.id.tv_prize_tips_front);
		if (hideAmount) {
			// Only the amount text is hidden here; the prize views stay visible.
			amountTv.setVisibility(View.GONE);
		}
		payTipsTv.setText(R.string.payment_paid_success);

		TextView prizeCountTv = findViewById(R.id.tv_prize_icon_count);
		ImageView prizeIconIv = findViewById(R.id.iv_prize_icon);
		if (prize != null) {
			Glide.with(getContext()).load(prize.optString("icon")).into(prizeIconIv);
			// A missing count shows 0.
			prizeCountTv.setText(String.valueOf(prize.optInt("count")));
		}
		findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtils.dismissDialog( PaySuccessPrizeDialog.this);
			}
		});
	}
}
