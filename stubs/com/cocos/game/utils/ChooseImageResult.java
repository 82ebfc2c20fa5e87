// Stand-in for the cocos runtime's result of a game's image choice (com.cocos.game.utils.ChooseImageResult):
// whether the choice failed, which the engine would tell the game.
package com.cocos.game.utils;

public class ChooseImageResult {
    public boolean failed;

    public void failure() {
        failed = true;
    }
}
