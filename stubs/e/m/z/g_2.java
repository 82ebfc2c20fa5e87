// Stand-in for the Facebook SDK's LoginResult under its shrunk name.
package e.m.z;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;

public class g_2 extends LoginResult {
    public g_2(AccessToken accessToken) {
        super(accessToken);
    }

    /** getAccessToken() */
    public AccessToken a() {
        return getAccessToken();
    }
}
