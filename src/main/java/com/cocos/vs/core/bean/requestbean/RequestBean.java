package com.cocos.vs.core.bean.requestbean;

/**
 * A request to the game platform: the service it calls and what it sends.
 */
public class RequestBean<T> {
    public String service;
    public T dataContent;

    public void setService(String service) {
        this.service = service;
    }

    public void setDataContent(T dataContent) {
        this.dataContent = dataContent;
    }
}
