package com.brivotec.crashhandler;

/**
 * One recorded crash: when it happened, in milliseconds.
 */
public class CrashModel {

    public long time;

    public long getTime() {
        return time;
    }
}
