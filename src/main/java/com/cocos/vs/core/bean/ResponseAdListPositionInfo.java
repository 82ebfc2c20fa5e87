package com.cocos.vs.core.bean;

import java.util.List;

/**
 * The platform's answer to an ad position list request: the ad publisher and its positions by type.
 */
public class ResponseAdListPositionInfo extends ReturnCommonBean {
    public String publisherId;
    public List<PositionIdList> adList;

    public String getPublisherId() {
        return publisherId;
    }

    public List<PositionIdList> getAdList() {
        return adList;
    }
}
