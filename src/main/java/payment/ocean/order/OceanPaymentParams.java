/*
 * Flat holder for payment gateway request values read from one JSON object, plus a provider name.
 * Each value is read with optString, so a missing key gives "" rather than null. The JSON keys mix
 * underscore and camel-case spellings, so renaming a field must not change the key it reads.
 */
package payment.ocean.order;

import org.json.JSONObject;

public class OceanPaymentParams {

    public String account;
    public String backUrl;
    public String billingEmail;
    public String billingFirstName;
    public String billingLastName;
    public String methods;
    public String noticeUrl;


    public String orderAmount;
    public String orderCurrency;
    public String orderNumber;
    public String signValue;

    public String terminal;
    public String domain;
    public String providerName;


    /**
     * jsonObject must be non-null, since its methods are called directly; providerName is stored
     * as given.
     */
    public OceanPaymentParams(JSONObject jsonObject, String providerName) {
        this.providerName = providerName;
        account = jsonObject.optString("account");
        terminal = jsonObject.optString("terminal");
        backUrl = jsonObject.optString("backUrl");
        // The billing and order keys use underscores while the field names are camel-case, so key
        // strings must match the server's spelling exactly.
        billingEmail = jsonObject.optString("billing_email");
        billingFirstName = jsonObject.optString("billing_firstName");
        billingLastName = jsonObject.optString("billing_lastName");
        methods = jsonObject.optString("methods");
        noticeUrl = jsonObject.optString("noticeUrl");
        orderAmount = jsonObject.optString("order_amount");
        orderCurrency = jsonObject.optString("order_currency");
        orderNumber = jsonObject.optString("order_number");
        signValue = jsonObject.optString("signValue");
        String productName = jsonObject.optString("productName");
        String productNum = jsonObject.optString("productNum");
        String productSku = jsonObject.optString("productSku");
        domain = jsonObject.optString("domain");
    }

}
