// Stand-in for Play Billing's SkuDetailsParams under its shrunk name.
package e.d.a.a;

import java.util.ArrayList;
import java.util.List;

public class n_2 {

    public final String skuType;
    public final List<String> skus;

    public n_2(String skuType, List<String> skus) {
        this.skuType = skuType;
        this.skus = skus;
    }

    /** newBuilder() */
    public static b e() {
        return new b();
    }

    public static class b {

        public String skuType;
        public List<String> skus = new ArrayList<>();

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
            return new n_2(skuType, skus);
        }
    }
}
