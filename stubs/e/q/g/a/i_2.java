// Stand-in for libphonenumber's PhoneNumber under its shrunk name: wraps the served one.
package e.q.g.a;

import com.google.i18n.phonenumbers.Phonenumber;

public class i_2 {

    public final Phonenumber.PhoneNumber number;

    public i_2(Phonenumber.PhoneNumber number) {
        this.number = number;
    }

    /** getCountryCode() */
    public int c() {
        return number.getCountryCode();
    }

    /** getNationalNumber() */
    public long f() {
        return number.getNationalNumber();
    }
}
