/*
 * Hook asked to query SKUs for the given platforms, answering through ResultCallback.
 */
package iap.purchase;

import java.util.List;

public interface SkuQueryCallback {
    void querySkus(List<String> platforms, ResultCallback callback);
}
