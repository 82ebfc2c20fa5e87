/*
 * Order produced by order generation and identified solely by id. Equality and hashing use only
 * id, and an id of 0 marks an invalid order that BasePurchaser rejects.
 */
package iap.purchase.model;

import com.brivotec.iap.domain.SkuItem;

import org.json.JSONObject;

public class PurchaseOrder {

    /**
     * Only states 1 and 3 are named; any other value makes both isPending and isDelivered false.
     */
    public static final int STATE_PENDING = 1;
    public static final int STATE_DELIVERED = 3;

    public final long id;
    /**
     * Separate from status; isPending and isDelivered read only this field.
     */
    public int state;
    public long coin;
    public float discount;
    public float payPrice;
    public int status;
    public String title;
    public String type;
    public String currency;
    public String developerPayload;
    public JSONObject orderPayload;
    public SkuItem sku;

    public PurchaseOrder(long orderId) {
        this.id = orderId;
    }

    public boolean isPending() {
        return this.state == STATE_PENDING;
    }

    public boolean isInvalid() {
        return this.id == 0L;
    }

    public boolean isDelivered() {
        return this.state == STATE_DELIVERED;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseOrder that = (PurchaseOrder) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its halves. For example, id 4294967297 (2^32
        // + 1) gives 1 ^ 1 in the low bits, so the hash is 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Leaves out state, currency and sku.
        return "PurchaseOrder{" +
                "id=" + id +
                ", coin=" + coin +
                ", discount=" + discount +
                ", payPrice=" + payPrice +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", orderPayload='" + orderPayload + '\'' +
                '}';
    }
}
