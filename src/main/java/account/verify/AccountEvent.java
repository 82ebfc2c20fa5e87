/*
 * Event object posted on the event bus; create keeps no type value.
 */
package account.verify;

public class AccountEvent {

    public static AccountEvent create(int type) {
        return new AccountEvent();
    }
}
