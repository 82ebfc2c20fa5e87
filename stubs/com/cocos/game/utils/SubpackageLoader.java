// Stand-in for the cocos runtime's loader of a game's subpackages (com.cocos.game.utils.SubpackageLoader);
// with no engine no subpackage is loaded.
package com.cocos.game.utils;

public class SubpackageLoader {
}
