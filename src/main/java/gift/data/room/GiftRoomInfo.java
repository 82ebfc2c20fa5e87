/*
 * Declares the title, cover and id that a room exposes.
 */
package gift.data.room;

public interface GiftRoomInfo {
  String getRoomTitle();

  String getRoomCover();

  String getRoomId();
}
