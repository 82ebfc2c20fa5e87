// Stand-in for the Zego voice SDK (com.zego.zegoavkit2.soundlevel): one stream's sound level.
package com.zego.zegoavkit2.soundlevel;

public class ZegoSoundLevelInfo {
    public String streamID;
    /** From 0 to 100. */
    public float soundLevel;
}
