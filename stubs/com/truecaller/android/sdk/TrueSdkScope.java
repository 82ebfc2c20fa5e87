// Stand-in for the TrueCaller SDK's set-up: the context and callback; the look options are kept
// and not shown.
package com.truecaller.android.sdk;

import android.content.Context;

public class TrueSdkScope {
    public final Context context;
    public final ITrueCallback callback;

    TrueSdkScope(Context context, ITrueCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static class Builder {
        final Context context;
        final ITrueCallback callback;

        public Builder(Context context, ITrueCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * The mode is dropped, as are the title and footer options below; in the SDK they set how
         * the consent screen looks.
         */
        public Builder consentMode(int mode) {
            return this;
        }

        public Builder consentTitleOption(int option) {
            return this;
        }

        public Builder footerType(int type) {
            return this;
        }

        public TrueSdkScope build() {
            return new TrueSdkScope(context, callback);
        }
    }
}
