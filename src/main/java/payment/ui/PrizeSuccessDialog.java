/*
 * A full-width dialog that shows a prize result: a text line plus, when JSON prize data is given,
 * an icon loaded by URL and a count. The static show helper builds it and hands it to DialogUtils.
 * A tap anywhere on the content dismisses it.
 */
package payment.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.payment.R;

import app.util2.DialogUtils;
import app.image.loader.ImageLoader;

import org.json.JSONObject;

public class PrizeSuccessDialog extends Dialog {
    public String amountText;
    public JSONObject prizeData;

    public PrizeSuccessDialog(@NonNull Context context, String amountText, JSONObject prizeData) {
        super(context, R.style.no_anim_dialog_style);
        this.amountText = amountText;
        this.prizeData = prizeData;
    }


    public static void show(Context context, String amountText, JSONObject prizeData) {
        PrizeSuccessDialog dialog = new PrizeSuccessDialog(context, amountText, prizeData);
        DialogUtils.showDialog(dialog);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Widened to MATCH_PARENT once attached, overriding the width the dialog style would give.
        if (this.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            this.getWindow().setAttributes(layoutParams);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_pay_success_prize);
        TextView amountText = (TextView) this.findViewById(R.id.amount_text);
        amountText.setText(this.amountText);

        TextView prizeIconCountView = findViewById(R.id.tv_prize_icon_count);
        ImageView prizeIconView = findViewById(R.id.iv_prize_icon);

        // With null prizeData the icon and count views keep their layout defaults. A missing
        // "icon" key gives an empty string to the loader, and a missing "count" key shows 0, since
        // optString and optInt fall back to "" and 0.
        if (this.prizeData != null) {
            ImageLoader.with(getContext()).load(this.prizeData.optString("icon")).into(prizeIconView);
            prizeIconCountView.setText(String.valueOf(this.prizeData.optInt("count")));
        }

        // android.R.id.content is the dialog's root frame, so any tap inside it closes the dialog.
        this.findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(PrizeSuccessDialog.this);
            }
        });
    }
}
