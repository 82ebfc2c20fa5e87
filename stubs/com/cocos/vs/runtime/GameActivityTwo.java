// Stand-in for the cocos runtime's second game screen (com.cocos.vs.runtime.GameActivityTwo), which
// the game platform's Router opens in turn with the first: shows the game asked for, as GameActivity.
package com.cocos.vs.runtime;

public class GameActivityTwo extends GameActivity {
}
