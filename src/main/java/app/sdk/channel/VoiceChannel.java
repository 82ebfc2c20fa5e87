/*
 * Lists the two voice channels as plain constants without any fields.
 */
package app.sdk.channel;

public enum  VoiceChannel {
    VOICE_AGORA,
    VOICE_HX
}
