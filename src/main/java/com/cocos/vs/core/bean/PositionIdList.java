package com.cocos.vs.core.bean;

import java.util.List;

/**
 * The ad positions of one ad type (1 banner, 2 interstitial, 40 video).
 */
public class PositionIdList {
    public int adType;
    public List<String> positionIdList;

    public int getAdType() {
        return adType;
    }

    public List<String> getPositionIdList() {
        return positionIdList;
    }
}
