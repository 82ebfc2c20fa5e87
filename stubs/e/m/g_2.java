// Stand-in for the Facebook SDK's FacebookException under its shrunk name.
package e.m;

import com.facebook.FacebookException;

public class g_2 extends FacebookException {
    public g_2(String message) {
        super(message);
    }
}
