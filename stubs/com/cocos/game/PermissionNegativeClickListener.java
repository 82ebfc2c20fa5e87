// Stand-in for the cocos runtime's "cancel" button of the dialog that explains a refused permission
// (com.cocos.game.PermissionNegativeClickListener): the asked permissions count as refused.
package com.cocos.game;

import android.content.DialogInterface;

public class PermissionNegativeClickListener implements DialogInterface.OnClickListener {
    public final PermissionRequester requester;
    public final String[] permissions;

    public PermissionNegativeClickListener(PermissionRequester requester, String[] permissions) {
        this.requester = requester;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        requester.notifyPermissionsResult(null, new String[0], permissions);
        dialog.dismiss();
    }
}
