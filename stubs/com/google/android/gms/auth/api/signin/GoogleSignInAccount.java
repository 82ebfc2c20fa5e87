// Stand-in for Google Sign-In's account: the signed-in user's id, name, email and photo.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    public final String id;
    public final String displayName;
    public final String email;
    public final Uri photoUrl;

    public GoogleSignInAccount(String id, String displayName, String email, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    /** getEmail */
    public String t() {
        return email;
    }

    /** getId */
    public String H() {
        return id;
    }

    /** getDisplayName */
    public String p() {
        return displayName;
    }

    /** getPhotoUrl */
    public Uri l0() {
        return photoUrl;
    }
}
