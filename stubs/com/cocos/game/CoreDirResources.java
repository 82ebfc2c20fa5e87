// Stand-in for the cocos runtime's resources of a downloaded engine core (com.cocos.game.CoreDirResources).
// No core is downloaded here: they are the context's own resources and package.
package com.cocos.game;

import android.content.Context;
import android.content.res.Resources;

public class CoreDirResources {
    public final Resources coreResources;
    public final String corePackageName;

    public CoreDirResources(Context context, String coreDir) {
        coreResources = context.getResources();
        corePackageName = context.getPackageName();
    }
}
