/*
 * Checks that the balance read through PurchaseOrderService.fetchWalletAssets includes coins that
 * a daily check-in credited, against the in-process Backend. signIn starts the backend, registers
 * user 701 with its token, and makes the RequestInterceptor hand that token to each request.
 * fetchBalance then fires the request and pumps the main looper until its callback has set error
 * or balance. The interceptor's provider is a shared singleton, so tearDown clears it after each
 * test.
 */
package payment.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.request.RequestInterceptor;
import app.chat.repo.DailyTaskRepository;
import backend.Backend;
import iap.purchase.model.CoinBalance;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coin balance through the order service (its own REST client), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderServiceTest {
    /**
     * Set by the fetchWalletAssets callback; fetchBalance's wait loop stops as soon as either is
     * non-null.
     */
    RequestError error;
    CoinBalance balance;

    void signIn(String token) throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Registers user 701 and maps token-701 to it, the token the provider below returns.
        Backend.get().user.users.put("701", new JSONObject().put("id", "701"));
        Backend.get().user.userByToken.put("token-701", "701");
        // The signed-in user's token, as the app's request info provider gives it.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    void fetchBalance() throws InterruptedException {
        new PurchaseOrderService().fetchWalletAssets((e, data) -> {
            error = e;
            balance = data;
        });
        // Waits through at most 1000 rounds of a 10 ms sleep, some 10 seconds. Each round idles
        // the main looper so callbacks posted to it run. If nothing arrives, the loop just ends
        // and the assertions fail.
        for (int i = 0; i < 1000 && balance == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheCoinsThatACheckInCredited() throws Exception {
        signIn("token-701");
        // With a start of 100, the expected 110 means the check-in is taken to credit 10 coins.
        Backend.get().payment.coins.put("701", 100L); // whatever an earlier test left
        boolean[] checkedIn = {false};
        // The callback sets the flag whether or not an error came, so the loop waits only for
        // completion.
        new DailyTaskRepository().checkIn2(true, (e, item) -> checkedIn[0] = true);
        for (int i = 0; i < 1000 && !checkedIn[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        fetchBalance();
        assertNull(error);
        assertEquals(110, balance.getAmount());
    }
}
