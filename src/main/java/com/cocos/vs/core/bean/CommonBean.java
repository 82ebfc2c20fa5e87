package com.cocos.vs.core.bean;

/**
 * The game platform's answer envelope: a code (0 is success), its description, the answer itself
 * as encrypted JSON text, and the server's time.
 */
public class CommonBean {
    public int code;
    public String desc;
    public String data;
    public String timestamp;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
