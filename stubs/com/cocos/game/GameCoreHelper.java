// Stand-in for the cocos runtime's core helper (com.cocos.game.GameCoreHelper), which a running game
// calls into through the engine; with no engine it holds nothing.
package com.cocos.game;

public class GameCoreHelper {
}
