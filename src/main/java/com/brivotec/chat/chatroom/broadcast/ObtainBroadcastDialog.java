/*
 * Lets the user write a paid broadcast message for a target, then pay for it in a second dialog.
 * Confirming this dialog reads the text and falls back to a placeholder when it is empty. It then
 * hands the text to ChatTextPresenter, which answers through onTextValid; that closes this dialog
 * and opens a payment confirmation on the top activity. Confirming the payment dialog records an
 * analytics event and asks ObtainBroadcastPresenter to send the broadcast. Prices and the discount
 * are read from DalabaConfig each time they are displayed.
 */
package com.brivotec.chat.chatroom.broadcast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.text.ChatTextView;

import app.ui.ActivityTracker;
import app.ui.dialog2.BaseDialog3;
import app.chat.room.text.ChatTextPresenter;
import app.chatroom.broadcast.ObtainBroadcastPresenter;
import app.chatroom.dialog2.CommonRequestDialog;
import app.chat.analytics.EventTracker;
import app.util2.DialogUtils;
import app.chat.config2.DalabaConfig;

import java.util.Locale;

public class ObtainBroadcastDialog extends BaseDialog3 implements ChatTextView {
    /**
     * Picks the analytics role tag on payment: "owner" when true, otherwise "host".
     */
    public boolean isOwner;
    public TextView originalPriceView;
    public TextView discountView;
    public EditText contentEdit;
    public String targetId = "";
    public String content = "";
    public TextView priceView;
    public View discountLayout;

    public ChatTextPresenter broadcastPresenter = new ChatTextPresenter();
    public ObtainBroadcastPresenter paymentPresenter = new ObtainBroadcastPresenter();

    public ObtainBroadcastDialog(Context context, String targetId, boolean isOwner) {
        super(context);
        this.targetId = targetId;
        this.isOwner = isOwner;
    }

    public static void show(Context context, String targetId, boolean isOwner) {
        ObtainBroadcastDialog broadcastDialog = new ObtainBroadcastDialog(context,
                targetId, isOwner);
        DialogUtils.showDialog(broadcastDialog);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_obtain_broadcast;
    }

    @Override
    public void initViews() {
        // Registers this dialog as the callback target, so validation results arrive in
        // onTextValid.
        broadcastPresenter.init(getContext(), this);

        priceView = findViewById(R.id.tv_price);
        discountLayout = findViewById(R.id.ll_discount_layout);
        originalPriceView = findViewById(R.id.tv_original_price);
        discountView = findViewById(R.id.tv_discount);
        contentEdit = findViewById(R.id.et_speaker_content);
        // The shown price is always the discount price; the original price and the percentage only
        // appear when the discount is above zero.
        priceView.setText(String.valueOf(DalabaConfig.getInstance().getDiscountPrice()));

        int discount = DalabaConfig.getInstance().getDiscount();
        if (discount > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            originalPriceView.setText(String.valueOf(DalabaConfig.getInstance().getOriginalPrice()));
            // Keeps the existing paint flags and adds strike-through, so the original price is
            // drawn crossed out.
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountView.setText(String.format(Locale.US,
                    getContext().getString(R.string.price_xxx_off), discount));
        }

        findViewById(R.id.btn_close).setOnClickListener(v -> DialogUtils.dismissDialog(this));
        findViewById(R.id.btn_yes).setOnClickListener(v -> sendContent());
    }

    public final void sendContent() {
        content = contentEdit.getText().toString();
        // A blank field still sends: the localized placeholder text becomes the message.
        if (TextUtils.isEmpty(content)) {
            content = getContext().getString(R.string.broadcast_content_place_holder);
        }

        broadcastPresenter.checkTextValid(content);
    }

    public final void showPaymentDialog(final String content, String targetId) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // With no live top activity the payment dialog is not shown and nothing is sent, and this
        // dialog has already been dismissed by then.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        CommonRequestDialog.Builder builder = new CommonRequestDialog.Builder(activity);
        builder.setContent(String.format(Locale.US,
                activity.getString(R.string.broadcast_payment_tips),
                DalabaConfig.getInstance().getDiscountPrice()));
        final CommonRequestDialog requestDialog = builder.build();
        requestDialog.setYesListener(v -> {
            // The event uses the fields while the send uses the parameters; onTextValid passes the
            // same targetId, so both match.
            EventTracker.bigHornSend(this.targetId, this.isOwner ? "owner" : "host");
            paymentPresenter.sendBroadcast(targetId, content);
        });

        DialogUtils.showDialog(requestDialog);
    }

    @Override
    public void onTextValid(String content) {
        // Closes this dialog first; the payment prompt is built from the top activity, not from
        // this dialog.
        DialogUtils.dismissDialog(this);
        showPaymentDialog(content, targetId);
    }
}
