// Stand-in for Google Play services' API key: names an API that a client is built for.
package com.google.android.gms.common.api;

public class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
