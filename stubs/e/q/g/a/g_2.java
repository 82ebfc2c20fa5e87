// Stand-in for libphonenumber's NumberParseException under its shrunk name: the served exception.
package e.q.g.a;

import com.google.i18n.phonenumbers.NumberParseException;

public class g_2 extends NumberParseException {

    public g_2(NumberParseException cause) {
        super(cause.getErrorType(), cause.getMessage());
    }
}
