// Stand-in for the cocos runtime's file helper (com.cocos.game.utils.GameFileHelper), which a game
// reaches through the engine; with no engine it holds nothing.
package com.cocos.game.utils;

public class GameFileHelper {
}
