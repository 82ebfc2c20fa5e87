/*
 * Pins TransactionCheck.hasTransId: true only for a JSON object string holding trans_id, and false
 * for JSON without that key, for the bare non-JSON word and for null.
 */
package payment.transaction;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionCheckTest {

    @Test
    public void aStoredPurchaseCountsOnlyWhenItIsJsonWithATransactionId() {
        assertTrue(TransactionCheck.hasTransId("{\"trans_id\":\"T-1\"}"));
        assertFalse(TransactionCheck.hasTransId("{\"order\":\"T-1\"}"));
        assertFalse(TransactionCheck.hasTransId("trans_id"));
        assertFalse(TransactionCheck.hasTransId(null));
    }
}
