// Stand-in for the cocos runtime's "go to settings" button of the dialog that explains a refused
// permission (com.cocos.game.PermissionPositiveClickListener): the refused permissions stay refused.
package com.cocos.game;

import android.content.DialogInterface;

public class PermissionPositiveClickListener implements DialogInterface.OnClickListener {
    public final PermissionRequester requester;
    public final String[] denied;
    public final String[] permissions;

    public PermissionPositiveClickListener(PermissionRequester requester, String[] denied, String[] permissions) {
        this.requester = requester;
        this.denied = denied;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        requester.notifyPermissionsResult(null, requester.granted, denied);
        dialog.dismiss();
    }
}
