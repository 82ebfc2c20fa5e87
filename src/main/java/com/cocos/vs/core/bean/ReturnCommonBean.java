package com.cocos.vs.core.bean;

/**
 * What every answer of the game platform holds: a result (0 is success) and its description. The
 * answer types extend it.
 */
public class ReturnCommonBean {
    public int result;
    public String desc;

    public int getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{result=" + result + ", desc=" + desc + "}";
    }
}
