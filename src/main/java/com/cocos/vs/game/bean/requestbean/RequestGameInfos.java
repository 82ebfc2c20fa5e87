package com.cocos.vs.game.bean.requestbean;

/**
 * Asks the game platform for its games; the request carries nothing beyond its service name.
 */
public class RequestGameInfos {
}
