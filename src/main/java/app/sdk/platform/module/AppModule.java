package app.sdk.platform.module;

import android.content.Context;

import com.cocos.vs.core.bean.cache.GameInfoCache;

import game.callback.Initializer;

/** The platform's app module: at start it rebuilds the game cache from the stored game list. */
public class AppModule implements Initializer {
    @Override
    public void initialize(Context context) {
        GameInfoCache.getInstance().initCache();
    }
}
