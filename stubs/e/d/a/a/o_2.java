// Stand-in for Play Billing's SkuDetailsResponseListener under its shrunk name.
package e.d.a.a;

import java.util.List;

public interface o_2 {

    /** onSkuDetailsResponse(result, skuDetailsList) */
    void a(e_2 result, List<m_2> skuDetailsList);
}
