package com.cocos.vs.core.bean.requestbean;

/**
 * Asks the game platform for the number of players online in each game of a module type.
 */
public class RequestRefreshHomeNum {
    public int type;

    public void setType(int type) {
        this.type = type;
    }
}
