/*
 * Configures an intent share target with a display label, a drawable and an app package name.
 */
package app.share.twitter;

import com.brivotec.share.sdk.R;

import e.u.share.target.IntentShareTarget;

public class TwitterShare extends IntentShareTarget {

    public TwitterShare() {
        super("Twitter", R.drawable.ic_share_tw, "com.twitter.android");
    }

}
