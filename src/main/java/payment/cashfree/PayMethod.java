/*
 * Pairs a payment method code with a numeric kind of 1, 2 or 3, set by the three factory methods
 * and tested by the matching predicates.
 */
package payment.cashfree;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class PayMethod {
    public final int kind;
    public final String code;

    public PayMethod(@NonNull String code, int kind) {
        this.code = code;
        this.kind = kind;
    }

    public static PayMethod createTypeOne(@NonNull String code) {
        return new PayMethod(code, 1);
    }

    public boolean isTypeOne() {
        return kind == 1;
    }

    public static PayMethod createTypeTwo(@NonNull String code) {
        return new PayMethod(code, 2);
    }

    public boolean isTypeTwo() {
        return kind == 2;
    }

    public static PayMethod createTypeThree(@NonNull String code, String tag) {
        return new PayMethod(code, 3);
    }

    public boolean isTypeThree() {
        return kind == 3;
    }

    /**
     * Compares codes ignoring case. An empty or null own code never matches, and a null argument
     * gives false.
     */
    public boolean matchesCode(String other) {
        return !TextUtils.isEmpty(this.code) && this.code.equalsIgnoreCase(other);
    }
}
