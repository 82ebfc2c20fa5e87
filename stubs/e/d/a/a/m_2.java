// Stand-in for Play Billing's SkuDetails under its shrunk name: the product of com.android.billingclient.api.
package e.d.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class m_2 extends SkuDetails {

    public m_2(String sku, String type) {
        super(sku, type);
    }

    public static List<m_2> of(List<SkuDetails> details) {
        List<m_2> list = new ArrayList<>();
        for (SkuDetails item : details != null ? details : new ArrayList<SkuDetails>()) {
            list.add(item instanceof m_2 ? (m_2) item : new m_2(item.sku, item.type));
        }
        return list;
    }

    /** getPrice(): no store lists prices here. */
    public String a() {
        return "";
    }

    /** getSku() */
    public String c() {
        return getSku();
    }
}
