/*
 * Holds the fields of one Cashfree payment, filled in stages by setCustomerDetails, setCardDetails
 * and setOrderDetails, and flattens them into the SDK's string map in toMap. isCard and isUpi
 * classify a payment-option string case-insensitively, and the caller uses them to pick between
 * the card dialog, the UPI activity or the plain doPayment path.
 */
package app.cashfree;

import android.text.TextUtils;

import iap.purchase.model.ProductItem;

import java.util.HashMap;

public class PaymentParams {
    public String token;
    public String orderId;
    public String orderAmount;
    public String orderNote;
    public String notifyUrl;

    public String customerPhone;
    public String customerEmail;

    public String cardNumber;
    public String cardHolder;
    public String cardExpiryMonth;
    public String cardExpiryYear;
    public String cardCvv;

    /**
     * Some keys are added even when their value is null: appId, orderId, orderAmount, the customer
     * fields, paymentOption and orderCurrency. orderNote, paymentCode and notifyUrl are added only
     * when non-empty, and the card keys only for the card option.
     */
    public HashMap<String, String> toMap(String appId, ProductItem productItem, String currency) {
        HashMap<String, String> params = new HashMap<>();
        // 商户 appId
        params.put("appId", appId);
        // 本笔交易订单id
        params.put("orderId", orderId);
        // 交易金额
        params.put("orderAmount", orderAmount);

        // 订单描述，可缺失
        if (!TextUtils.isEmpty(orderNote)) {
            params.put("orderNote", orderNote);
        }

        params.put("customerPhone", customerPhone);
        params.put("customerEmail", customerEmail);


        // The payment option comes from productItem.currency, while orderCurrency comes from the
        // separate currency argument.
        params.put("paymentOption", productItem.currency);
        if (!TextUtils.isEmpty(productItem.type)) {
            params.put("paymentCode", productItem.type);
        }

        // 货币单位
        params.put("orderCurrency", currency);
        if (isCard(productItem.currency)) {
            params.put("card_number", cardNumber);
            params.put("card_expiryMonth", cardExpiryMonth);
            params.put("card_expiryYear", cardExpiryYear);
            params.put("card_holder", cardHolder);
            params.put("card_cvv", cardCvv);
        }

        // 回调地址，可缺失
        if (!TextUtils.isEmpty(notifyUrl)) {
            params.put("notifyUrl", notifyUrl);
        }

        return params;
    }

    public String getToken() {
        return this.token;
    }

    public static boolean isCard(String type) {
        // Compares case-insensitively, so "CARD" and "Card" both match. A null argument throws
        // NullPointerException.
        return type.equalsIgnoreCase("card");
    }

    public static boolean isUpi(String type) {
        return type.equalsIgnoreCase("upi");
    }

    /**
     * Returns true when either the phone or the email is null or empty.
     */
    public boolean isCustomerMissing() {
        return TextUtils.isEmpty(this.customerPhone) || TextUtils.isEmpty(this.customerEmail);
    }

    public void setCardDetails(String number, String holder, String month, String year, String cvv) {
        this.cardNumber = number;
        this.cardHolder = holder;
        this.cardExpiryMonth = month;
        this.cardExpiryYear = year;
        this.cardCvv = cvv;
    }

    public void setCustomerDetails(String phone, String email) {
        this.customerPhone = phone;
        this.customerEmail = email;
    }

    public void setOrderDetails(String token, String orderId, String orderAmount, String notifyUrl) {
        this.token = token;
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.notifyUrl = notifyUrl;
    }
}
