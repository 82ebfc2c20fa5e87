/*
 * Product entry whose channel string selects the purchaser in PurchaseManager and which can nest
 * child products.
 */
package iap.purchase.model;

import java.util.LinkedList;
import java.util.List;

public class ProductItem {
    public String channel;
    public String title;
    public String price;
    public String currency;
    public float discount;
    public String description;
    public String type;
    public boolean recommended;
    /**
     * Final and created eagerly, so getChildren never returns null. addChildren ignores a null
     * list and keeps duplicates.
     */
    public final List<ProductItem> children = new LinkedList<>();

    public ProductItem() {
    }

    public void addChildren(List<ProductItem> items) {
        if (items != null) {
            this.children.addAll(items);
        }
    }

    public List<ProductItem> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return getChildren().size() > 0;
    }
}
