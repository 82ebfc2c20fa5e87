/*
 * Opens the UPI payment screen with a UPI deep link three times and gives each instance a result
 * as if a UPI app had returned, collecting the PayMethod events posted on the default EventBus.
 * The subscription runs from setUp to tearDown, so events holds exactly the posts made during one
 * test, in order.
 */
package com.brivotec.dokypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payment.cashfree.PayMethod;

/** Paying through a UPI app: the app's answer is reported as completed, failed or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class DokyPayUpiActivityTest {
    final List<PayMethod> events = new ArrayList<>();

    /**
     * onEvent is public so that EventBus can deliver PayMethod posts to it.
     */
    public void onEvent(PayMethod event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the screen with the deep link extra and checks that the next activity it starts
     * carries that link as its data, which hands the payment to a UPI app.
     */
    DokyPayUpiActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DokyPayUpiActivity.class)
                .putExtra("deepLink", "upi://pay?pa=shop@bank&am=10");
        DokyPayUpiActivity activity = Robolectric.buildActivity(DokyPayUpiActivity.class, intent).setup().get();
        Intent upi = shadowOf(activity).getNextStartedActivity();
        assertEquals("upi://pay?pa=shop@bank&am=10", upi.getDataString());
        return activity;
    }

    @Test
    public void theUpiAppsAnswerIsReported() {
        // Each open() builds a new activity instance, and every result uses request code 4321. A
        // SUCCESS status is expected to give the type-one event and a FAILURE status the
        // type-three event.
        open().onActivityResult(4321, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=1&responseCode=00&Status=SUCCESS"));
        open().onActivityResult(4321, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=2&responseCode=ZD&Status=FAILURE"));
        DokyPayUpiActivity cancelled = open();
        // A cancelled result carries no data Intent at all, yet it must still post the type-two
        // event and finish the screen.
        cancelled.onActivityResult(4321, Activity.RESULT_CANCELED, null);

        assertEquals(3, events.size());
        assertTrue(events.get(0).isTypeOne());
        assertTrue(events.get(1).isTypeThree());
        assertTrue(events.get(2).isTypeTwo());
        assertTrue(cancelled.isFinishing());
    }
}
