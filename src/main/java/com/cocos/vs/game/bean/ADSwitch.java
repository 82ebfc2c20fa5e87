package com.cocos.vs.game.bean;

/**
 * Whether the ad at a game's start and at its end is shown: "on" or "off".
 */
public class ADSwitch {
    public String start;
    public String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
