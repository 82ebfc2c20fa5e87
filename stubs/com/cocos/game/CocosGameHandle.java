// Stand-in for the cocos game runtime's game handle (com.cocos.game.CocosGameHandle), part of the
// engine host that runs mini-games: only the permission kinds a game asks for and the handle through
// which the app's settings screen changes what a game may use. No game runs here.
package com.cocos.game;

public interface CocosGameHandle {
    enum Permission {
        LOCATION, RECORD, USER_INFO, WRITE_PHOTOS_ALBUM, CAMERA
    }

    interface GameAuthoritySettingHandle {
        void changePermission(Permission permission, boolean permitted);
    }
}
