// Stand-in for libphonenumber's PhoneNumberUtil under its shrunk name: hands on to the served one.
package e.q.g.a;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class h_2 {

    private static final h_2 INSTANCE = new h_2(PhoneNumberUtil.getInstance());

    public final PhoneNumberUtil util;

    public h_2(PhoneNumberUtil util) {
        this.util = util;
    }

    /** getInstance() */
    public static h_2 h() {
        return INSTANCE;
    }

    /** parse(numberToParse, defaultRegion) */
    public i_2 y(String numberToParse, String defaultRegion) throws g_2 {
        try {
            return new i_2(util.parse(numberToParse, defaultRegion));
        } catch (NumberParseException e) {
            throw new g_2(e);
        }
    }
}
