// Stand-in for Firebase's InstanceIdResult: the token.
package com.google.firebase.iid;

public class InstanceIdResult {

    public final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
