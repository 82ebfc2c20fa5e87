// Stand-in for the Twitter Kit's user model, with the fields the app reads: a time zone, b id,
// d email, f name.
package com.twitter.sdk.android.core.models;

public class User {
    public final String a;
    public final String b;
    public final String d;
    public final String f;

    public User(String timeZone, String id, String email, String name) {
        this.a = timeZone;
        this.b = id;
        this.d = email;
        this.f = name;
    }
}
