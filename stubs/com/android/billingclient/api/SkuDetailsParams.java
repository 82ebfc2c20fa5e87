// Stand-in for Play Billing's product lookup: which products of which type.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    public final List<String> skusList;
    public final String skuType;

    public SkuDetailsParams(List<String> skusList, String skuType) {
        this.skusList = skusList;
        this.skuType = skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public List<String> skusList;
        public String skuType;

        public Builder setSkusList(List<String> skusList) {
            this.skusList = skusList;
            return this;
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /**
         * build() accepts a null list or type here, where Play Billing's builder throws
         * IllegalArgumentException.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(skusList, skuType);
        }
    }
}
