// Stand-in for the game platform's H5 game screen (com.cocos.vs.h5.module.singlegame.SingleGameWebActivity):
// no game page loads; it shows the game asked for (gameId, gameUrl), as the runtime's GameActivity.
package com.cocos.vs.h5.module.singlegame;

import com.cocos.vs.runtime.GameActivity;

public class SingleGameWebActivity extends GameActivity {
}
