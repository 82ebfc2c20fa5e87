// Stand-in for the cocos game runtime's game handle (com.cocos.game.CocosGameHandle), part of the
// engine host that runs mini-games: the permission kinds a game asks for, the handle through which the
// app's settings screen changes what a game may use, and what a handle offers its host (running and
// exiting a game in the host's activity, the game's listeners, scripts and versions). No game runs here:
// GameHandle, the engine's handle, implements it over the engine stand-ins.
package com.cocos.game;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.cocos.game.utils.ChooseImageResult;

public interface CocosGameHandle {
    enum Permission {
        LOCATION, RECORD, USER_INFO, WRITE_PHOTOS_ALBUM, CAMERA
    }

    interface GameAuthoritySettingHandle {
        void changePermission(Permission permission, boolean permitted);
    }

    interface CoreRunListener {
        void onGameViewCreated(View gameView);

        void onSuccess();

        void onFailure(Throwable error);
    }

    interface CoreExitListener {
        void onSuccess();

        void onFailure(Throwable error);
    }

    interface GameRunScriptListener {
        void onSuccess(String result, Bundle data);

        void onFailure(Throwable error);
    }

    interface GameChooseImageListener {
        void onChooseImage(ChooseImageResult result, int count);
    }

    interface GameChooseImageListenerV2 {
        void onChooseImage(ChooseImageResult result, Bundle options);
    }

    interface GameOpenSysPermTipDialogListener {
        void onAuthDialogShow(GameAuthoritySettingHandle handle, Permission permission);
    }

    interface GameDrawFrameListener {
        void onDrawFrame();
    }

    interface SkippedFrameWarningListener {
        void onFramesSkipped(int frames);
    }

    interface CorePermissionListener {
    }

    interface OnGameQueryExitListener {
    }

    interface GameUserInfoListener {
    }

    interface GamePreviewImageListener {
    }

    interface GameQueryPermissionDialogListener {
    }

    interface GameOpenSettingDialogListener {
    }

    interface GameLoadSubpackageListener {
    }

    interface GameCustomCommandListener {
    }

    String getAppID();

    View getGameView();

    void runGame(Activity activity, Resources resources, String appId, Bundle options, CoreRunListener listener);

    void runGame(Activity activity, String appId, Bundle options, CoreRunListener listener);

    void exitGame(String appId, CoreExitListener listener);

    void runScript(String script, GameRunScriptListener listener);

    String getVersionInfo();

    String getVersionDesc();

    void setChooseImageListener(GameChooseImageListener listener);

    void setGameUserInfoListener(GameUserInfoListener listener);

    void setOnGamePermissionListener(CorePermissionListener listener);

    void setOnGameQueryExitListener(OnGameQueryExitListener listener);

    void setPreviewImageListener(GamePreviewImageListener listener);

    void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener listener);

    void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener listener);

    void setGameOpenSettingDialogListener(GameOpenSettingDialogListener listener);

    void setGameLoadSubpackageListener(GameLoadSubpackageListener listener);

    void setCustomCommandListener(GameCustomCommandListener listener);

    void setGameDrawFrameListener(GameDrawFrameListener listener);

    void setSkippedFrameWarningListener(SkippedFrameWarningListener listener);
}
