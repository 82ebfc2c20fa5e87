/*
 * Contract for building the gifts dialog for a room and optional wish, and for playing a gift
 * either for a from-user and selected user, both nullable, or from recorded send data.
 */
package app.chatroom.gift;

import androidx.annotation.Nullable;

import com.brivotec.domain.Wish;
import com.brivotec.gift.sdk.GiftsDialogFragment;
import com.brivotec.user.domain.User;
import com.opensource.svgaplayer.SVGAImageView;

import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;

public interface GiftDisplayCallback {
  GiftsDialogFragment createGiftsDialog(String roomId, Wish wish);
  void playGiftForUsers(SVGAImageView svgaImageView, GiftInfo gift, @Nullable User fromUser, @Nullable User selectedUser);
  void playGift(SVGAImageView svgaImageView, GiftSendData data);
}
