/*
 * Implements the gift callback by delegating. The dialog comes from TGGiftsDialogFragment, and
 * both play methods wrap their input in a GiftMessage and hand it to GiftEffectFactory.playEffect
 * with the given SVGA view, so one effect player serves both paths.
 */
package app.chatroom.gift;

import com.brivotec.chat.chatroom.gift.TGGiftsDialogFragment;
import com.brivotec.domain.Wish;
import com.brivotec.gift.sdk.GiftsDialogFragment;
import com.brivotec.user.domain.User;
import com.opensource.svgaplayer.SVGAImageView;

import app.chatroom.rewardgift.GiftMessage;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;
import app.gift.ui.effect.GiftEffectFactory;

import java.util.Collections;

/**
 * The gift dialog and gift effects outside a room: the room's gift dialog, and the room's effect
 * players by the gift's theme.
 */
public class GiftDisplayCallbackImpl implements GiftDisplayCallback {

  @Override
  public GiftsDialogFragment createGiftsDialog(String roomId, Wish wish) {
    return TGGiftsDialogFragment.newInstance(roomId, wish);
  }

  @Override
  public void playGiftForUsers(SVGAImageView svgaImageView, GiftInfo gift, User fromUser, User selectedUser) {
    // The literal 1 is passed on unchanged to fromGiftAndUsers, together with the sender and the
    // selected user.
    GiftEffectFactory.playEffect(GiftMessage.fromGiftAndUsers(gift, 1, fromUser, selectedUser), svgaImageView);
  }

  @Override
  public void playGift(SVGAImageView svgaImageView, GiftSendData data) {
    // A single send record is wrapped in a one-element immutable list because fromRecords takes a
    // list.
    GiftEffectFactory.playEffect(GiftMessage.fromRecords(Collections.singletonList(data)), svgaImageView);
  }
}
