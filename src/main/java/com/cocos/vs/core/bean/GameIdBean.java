package com.cocos.vs.core.bean;

/**
 * One game of a home module, with its place in the module's list.
 */
public class GameIdBean {
    public int gameId;
    public int position;

    public int getPosition() {
        return position;
    }
}
