package com.cocos.vs.interfacecore.statistics;

/**
 * The stages of a game purchase that the statistics are told of.
 */
public enum PayState {
    PAY_START,
    PAY_SUCCESS,
    PAY_FAIL
}
