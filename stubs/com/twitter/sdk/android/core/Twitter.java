// Stand-in for the Twitter Kit's start-up: keeps the configuration.
package com.twitter.sdk.android.core;

public class Twitter {
    public static TwitterConfig config;

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
