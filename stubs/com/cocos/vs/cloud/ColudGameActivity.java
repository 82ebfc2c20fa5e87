// Stand-in for the game platform's cloud game screen (com.cocos.vs.cloud.ColudGameActivity): no
// stream plays; it shows the game asked for (coludGameUrl), as the runtime's GameActivity.
package com.cocos.vs.cloud;

import com.cocos.vs.runtime.GameActivity;

public class ColudGameActivity extends GameActivity {
}
