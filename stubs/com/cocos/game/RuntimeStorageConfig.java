// Stand-in for the cocos runtime's storage settings (com.cocos.game.RuntimeStorageConfig): the folder
// of a game's local storage.
package com.cocos.game;

public class RuntimeStorageConfig {
    public String localStoragePath;
}
