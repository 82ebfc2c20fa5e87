// Stand-in for the game platform's screen of a game played against others
// (com.cocos.vs.battle.module.gamecp.GameCpActivity): no match is made; it shows the game asked for
// (gameId, game_mode), as the runtime's GameActivity.
package com.cocos.vs.battle.module.gamecp;

import com.cocos.vs.runtime.GameActivity;

public class GameCpActivity extends GameActivity {
}
