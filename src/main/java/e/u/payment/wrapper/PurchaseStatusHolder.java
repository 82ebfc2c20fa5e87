/*
 * Wraps a PurchaseStatus so the reference can be passed around or replaced through its public
 * record field.
 */
package e.u.payment.wrapper;

import e.u.payment.model.PurchaseStatus;

public class PurchaseStatusHolder {
    public PurchaseStatus record;

    public PurchaseStatusHolder(PurchaseStatus record) {
        this.record = record;
    }

    public PurchaseStatus getRecord() {
        return record;
    }
}
