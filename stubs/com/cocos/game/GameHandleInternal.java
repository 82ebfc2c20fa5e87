// Stand-in for the cocos runtime's internal side of a game handle (com.cocos.game.GameHandleInternal):
// what the runtime calls on the handle when the engine is done with a frame of work.
package com.cocos.game;

public interface GameHandleInternal {
    void done();
}
