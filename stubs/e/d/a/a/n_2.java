// Stand-in for Play Billing's SkuDetailsParams under its shrunk name: those of com.android.billingclient.api.
package e.d.a.a;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class n_2 extends SkuDetailsParams {

    public n_2(List<String> skusList, String skuType) {
        super(skusList, skuType);
    }

    /** newBuilder() */
    public static b e() {
        return new b();
    }

    public static class b {

        public List<String> skus = new ArrayList<>();
        public String skuType;

        /** setType(type) */
        public b c(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /** setSkusList(skus) */
        public b b(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        /** build() */
        public n_2 a() {
            return new n_2(skus, skuType);
        }
    }
}
