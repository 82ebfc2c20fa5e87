// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a group tips element.
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
    public int tipsType;

    public TIMGroupTipsElem() {
        super(TIMElemType.GroupTips);
    }

    public int getTipsType() {
        return tipsType;
    }
}
