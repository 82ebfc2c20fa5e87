// Stand-in for Google Play services' Auth entry point: the credentials API and its key.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;

public class Auth {
    /** CREDENTIALS_API */
    public static final Api e = new Api("Auth.CREDENTIALS_API");
    /** CredentialsApi */
    public static final CredentialsApi g = new CredentialsApi();
}
