/*
 * Lazily created singleton that stores the most recent online-count map and pushes it to each
 * registered listener, in registration order, whenever sendOnlineNumUpdate gets a non-null map.
 * Calling release empties and nulls its state, and the next getInstance starts over.
 */
package app.online;

import android.util.Log;

import com.cocos.vs.core.bean.RefreshHomeNumBean;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineNumManager {
    public static OnlineNumManager sInstance;
    public static OnlineNumManager getInstance() {
        if (sInstance == null) {
            sInstance = new OnlineNumManager();
        }
        return sInstance;
    }
    public HashMap<Integer, RefreshHomeNumBean.GameList> onlineNumMap;
    public ArrayList<OnlineNumListener> listeners = new ArrayList<>();
 
    public void release() {
        // The stored map is the sender's own object, not a copy, so clearing it here empties the
        // sender's map too.
        if (onlineNumMap != null) {
          onlineNumMap.clear();
        }
        if (listeners != null) {
            listeners.clear();
        }
        sInstance =  null;
        onlineNumMap =  null;
        listeners =  null;
    }
 
    public void addListener(OnlineNumListener listener) {
        //不需要重复加
        if (listeners.contains(listener)) {
           
            return;
        }
        listeners.add(listener);

    }
    
    public void sendOnlineNumUpdate(HashMap<Integer, RefreshHomeNumBean.GameList> map) {
        Log.i("refreshonlinenum", "sendOnlineNumUpdate");
        if (map != null) {
            onlineNumMap = map;
            notifyListeners();
        }
    }
    
    public void notifyListeners() {
        for (OnlineNumListener listener : listeners) {
            listener.updateOnlineNum(onlineNumMap);
        }
    }
}
