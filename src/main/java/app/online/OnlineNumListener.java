/*
 * Receives the Integer-keyed GameList map that OnlineNumManager broadcasts.
 */
package app.online;

import com.cocos.vs.core.bean.RefreshHomeNumBean;

import java.util.HashMap;

public interface OnlineNumListener {
    void updateOnlineNum(HashMap<Integer, RefreshHomeNumBean.GameList> map);
}
