/*
 * Lazily created, single shared preferences store named PaymentIapConfig that holds four customer
 * contact fields: email, name, phone and document. Each getter returns an empty string when
 * nothing is stored, so an unset field cannot be told apart from one saved as empty.
 */
package iap.purchase.config;

import app.util2.PrefsStore;

import app.core.ui.context.AppContextHolder;

public class PaymentIapConfig extends PrefsStore {

    private static final String CUSTOMER_EMAIL_KEY = "customer_email_key";
    private static final String CUSTOMER_NAME_KEY = "customer_name_key";
    private static final String CUSTOMER_PHONE_KEY = "customer_phone_key";
    private static final String CUSTOMER_DOCUMENT_KEY = "customer_document_key";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile PaymentIapConfig instance;
    public static PaymentIapConfig getInstance() {
        if (instance ==  null) {
            synchronized (PaymentIapConfig.class) {
                if (instance == null) {
                    instance = new PaymentIapConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The store is bound to whatever context AppContextHolder returns when the singleton is first
     * built.
     */
    public PaymentIapConfig() {
        super(AppContextHolder.getContext(), "PaymentIapConfig");
    }

    public void setCustomerEmail(String value) {
        this.putString2(CUSTOMER_EMAIL_KEY, value);
    }

    public String getCustomerEmail() {
        return super.getString2(CUSTOMER_EMAIL_KEY, "");
    }

    public void setCustomerName(String value) {
        this.putString2(CUSTOMER_NAME_KEY, value);
    }

    public String getCustomerName() {
        return super.getString2(CUSTOMER_NAME_KEY, "");
    }

    public void setCustomerPhone(String value) {
        this.putString2(CUSTOMER_PHONE_KEY, value);
    }

    public String getCustomerPhone() {
        return super.getString2(CUSTOMER_PHONE_KEY, "");
    }

    public void setCustomerDocument(String value) {
        this.putString2(CUSTOMER_DOCUMENT_KEY, value);
    }

    public String getCustomerDocument() {
        return super.getString2(CUSTOMER_DOCUMENT_KEY, "");
    }
}
