// Stand-in for Google Sign-In's account: the signed-in user's id, name, email and photo.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Only id, name, email and photo are kept in this stub; Play services' account also offers an ID
 * token and given and family names.
 */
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

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
