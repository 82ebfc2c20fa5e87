/*
 * Keeps a per-promotion enabled flag in a preferences store, reached through a lazily created
 * singleton.
 */
package e.u.payment.config;

import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

public class PaymentPromotionConfig extends PrefsStore {

    public PaymentPromotionConfig() {
        super(AppContextHolder.getContext(), "PaymentPromotionConfig");
    }

    public static volatile PaymentPromotionConfig instance = null;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static PaymentPromotionConfig getInstance() {
        if (instance == null) {
            synchronized (PaymentPromotionConfig.class) {
                if (instance == null) {
                    instance = new PaymentPromotionConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Unknown ids read as false. setEnabled stores true only, and nothing in this class writes
     * false.
     */
    public boolean isEnabled(String promotionId) {
        return getBoolean2(promotionId, false);
    }

    public void setEnabled(String promotionId) {
        putBoolean2(promotionId, true);
    }
}
