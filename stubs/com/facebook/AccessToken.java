// Stand-in for the Facebook SDK's access token: the signed-in account of this machine's setting
// (see login.FacebookLoginActivity), its fields "id,name[,picture url]".
package com.facebook;

public class AccessToken {
    public final String account;
    public final String userId;

    public AccessToken(String account) {
        this.account = account;
        this.userId = account.split(",", -1)[0];
    }

    public String getUserId() {
        return userId;
    }
}
