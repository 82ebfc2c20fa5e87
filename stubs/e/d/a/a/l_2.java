// Stand-in for Play Billing's PurchasesUpdatedListener under its shrunk name.
package e.d.a.a;

import java.util.List;

public interface l_2 {

    void onPurchasesUpdated(e_2 result, List<j_2> purchases);
}
