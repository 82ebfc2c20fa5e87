/*
 * Unpinned fallback target: with no package it is always available and the system picks the
 * receiving app; the icon comes from this override because the constructor passes none.
 */
package e.u.share.target.app;

import com.brivotec.share.sdk.R;

import e.u.share.target.IntentShareTarget;

public class OthersShareTarget extends IntentShareTarget {

    public OthersShareTarget() {
        super("Others");
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_share_more;
    }
}
