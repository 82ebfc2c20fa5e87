// Stand-in for the cocos runtime's holder of the engine's resources (com.cocos.game.GameResourceHolder):
// the resources and package name that the engine reads, set by the first game run.
package com.cocos.game;

import android.content.res.Resources;

public class GameResourceHolder {
    public static GameResourceHolder instance;

    public Resources resources;
    public String packageName;
    public boolean usesCoreDir;
}
