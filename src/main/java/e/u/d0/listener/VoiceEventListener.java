package e.u.d0.listener;

import e.u.d0.message.Range;

/**
 * Voice channel events. Volume data for each speaker is carried in Range values.
 */
public interface VoiceEventListener {

    /**
     * Reports the volume of the speakers and the total volume.
     *
     * @param speakers The volume information of the users.
     * @param totalVolume The total volume.
     */
    void onAudioVolumeIndication(Range[] speakers, int totalVolume);
    /**
     * Called when the local user has joined a channel.
     *
     * @param channel The channel name.
     * @param uid The user ID.
     */
    void onJoinChannelSuccess(String channel, String uid);
}
