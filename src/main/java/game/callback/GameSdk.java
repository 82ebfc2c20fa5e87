package game.callback;

import android.content.Context;

import com.google.gson.Gson;

import app.core.ui.context.AppContextHolder;

/**
 * The game SDK's context and its JSON helper. The game's start screen hands its application in
 * through init; before that the app's own context is used.
 */
public class GameSdk {

    public static final GameSdk INSTANCE = new GameSdk();

    public static final Gson helper = new Gson();

    public static Context context;

    public static GameSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context != null ? context : AppContextHolder.getContext();
    }

    public static Gson getHelper() {
        return helper;
    }
}
