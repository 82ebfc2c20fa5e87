// Stand-in for the Tencent IM SDK (com.tencent.imsdk): group tips events.
package com.tencent.imsdk;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
