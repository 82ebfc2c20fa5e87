// Stand-in for the game platform's download screen of an H5 game
// (com.cocos.vs.manager.module.gameloading.GameLoadingActivity): nothing downloads; it shows the game
// asked for (gameId, where), as the runtime's GameActivity.
package com.cocos.vs.manager.module.gameloading;

import com.cocos.vs.runtime.GameActivity;

public class GameLoadingActivity extends GameActivity {
}
