/*
 * Hands a UPI payment link to an external app and reports the outcome as PayMethod events, tagged
 * "dk", on the default EventBus. launch passes the link in the "deepLink" extra, onCreate forwards
 * it to openUpiApp, and onActivityResult reads the "response" extra that comes back for request
 * code 4321. A successful reply posts a type-one event, a failed reply or a missing app a
 * type-three event with a message, and an empty link or empty reply a type-two event with a
 * cancellation toast.
 */
package com.brivotec.dokypay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import payment.cashfree.PayMethod;
import app.common.upi.model.UpiResponse;
import de.greenrobot.event.EventBus;

public class DokyPayUpiActivity extends AppCompatActivity {
    public static void launch(String str, Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("deepLink", str);
        intent.setClass(activity, DokyPayUpiActivity.class);
        activity.startActivity(intent);
    }

    public final void openUpiApp(String str) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(str));
        try {
            // With no app able to handle the VIEW intent, startActivityForResult throws
            // ActivityNotFoundException; the catch then posts the error event and finishes, since
            // no result will ever arrive.
            startActivityForResult(intent, 4321);
        } catch (Exception e) {
            e.printStackTrace();
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(PayMethod.createTypeThree("dk", "No Upi App"));
            finish();
        }
    }

    public final void handleResponse(String str) {
        UpiResponse upiResponse = UpiResponse.parse(str);
        // Returns without finishing; onActivityResult calls finish after this method returns.
        if (upiResponse.isSuccess()) {
            EventBus.getDefault().post(PayMethod.createTypeOne("dk"));
            return;
        }
        EventBus eventBus = EventBus.getDefault();
        PayMethod createTypeThree = PayMethod.createTypeThree("dk", "Error Response : " + upiResponse.getMessage() + ", errCode : " + upiResponse.getErrorCode());
        eventBus.post(createTypeThree);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        String str;
        super.onActivityResult(requestCode, resultCode, intent);
        if (4321 == requestCode) {
            if (intent != null) {
                str = intent.getStringExtra("response");
            } else {
                // A null intent is treated like an empty reply, so it is reported as a
                // cancellation.
                str = "";
            }
            if (!TextUtils.isEmpty(str)) {
                handleResponse(str);
            } else {
                EventBus.getDefault().post(PayMethod.createTypeTwo("dk"));
                Toast.makeText(this, "Payment Cancelled, Try again", 1).show();
            }
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_doky_uip);
        String stringExtra = getIntent().getStringExtra("deepLink");
        if (TextUtils.isEmpty(stringExtra)) {
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(PayMethod.createTypeTwo("dk"));
            Toast.makeText(this, "Payment Cancelled, Try again", 1).show();
            finish();
            // The return keeps openUpiApp from running with an empty link.
            return;
        }
        openUpiApp(stringExtra);
    }
}
