// Stand-in for the Zego voice SDK (com.zego.zegoavkit2.soundlevel): sound level reports.
package com.zego.zegoavkit2.soundlevel;

public interface IZegoSoundLevelCallback {
    /** The levels of the streams that the user plays: the other members of the room. */
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] infos);

    /** The level of the user's own captured sound. */
    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info);
}
