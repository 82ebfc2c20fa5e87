package com.cocos.vs.game.bean;

/**
 * The game platform's home info: the switches of the ads shown when a game starts and ends.
 */
public class HomeInfoBean {
    public ADSwitch adShowCtr;

    public ADSwitch getAdShowCtr() {
        return adShowCtr;
    }
}
