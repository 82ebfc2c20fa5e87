/*
 * Channel kinds; ChannelRouter reports Compose for itself and uses these names as map keys.
 */
package chat.router;

public enum ChannelType {
    Agora,
    Tencent,
    Compose
}
