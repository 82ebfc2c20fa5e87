// Stand-in for the Zego voice SDK (com.zego.zegoaudioroom): the result of a room login.
package com.zego.zegoaudioroom;

public interface ZegoLoginAudioRoomCallback {
    /** 0 on success. */
    void onLoginCompletion(int errorCode);
}
