// Stand-in for the Twitter Kit's configuration.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    public final Context context;
    public final boolean debug;

    public TwitterConfig(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    /**
     * Unlike the Kit's builder, this one cannot set a logger, an auth config or an executor.
     */
    public static class Builder {
        public final Context context;
        public boolean debug;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(context, debug);
        }
    }
}
