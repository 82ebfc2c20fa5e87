/*
 * Wraps an integer mode, with factories and checks for modes 1 and 2. The field is public and
 * mutable, so other values can also be set directly.
 */
package payment.cashfree.bridge;

public class PayMode {
    public int mode;

    public PayMode(int mode) {
        this.mode = mode;
    }

    public boolean isModeOne() {
        return mode == 1;
    }

    public static PayMode createModeOne() {
        return  new PayMode(1);
    }


    public boolean isModeTwo() {
        return  mode == 2;
    }

    public static PayMode createModeTwo() {
        return  new PayMode(2);
    }
}
