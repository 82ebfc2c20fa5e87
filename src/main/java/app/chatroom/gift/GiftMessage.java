/*
 * Carries a chat message of type "gift" whose content is the gift's JSON, parsed eagerly in the
 * constructor. create serialises a gift and sets the sender, and onShow plays the gift animation
 * in the conversation's SVGA view.
 */
package app.chatroom.gift;

import android.text.TextUtils;

import com.brivotec.chat.personal.conversation.ConversationFragment;
import com.brivotec.domain.ChatContact;
import com.brivotec.user.domain.User;

import chat.message.ChatMessage;
import app.chat.sdk.ChatSdk;
import app.chat.support.GiftJson;
import app.gift.model.GiftInfo;

public class GiftMessage extends ChatMessage {
  public GiftInfo gift;

  public GiftMessage(String content) {
    super("gift", content);
    this.gift = GiftJson.fromJsonString(content);
  }

  public static GiftMessage create(GiftInfo gift, String senderId) {
    String giftJson = GiftJson.toJsonString(gift);
    GiftMessage giftMessage = new GiftMessage(giftJson);
    giftMessage.setSenderId(senderId);
    return giftMessage;
  }

  @Override
  public String getSummary() {
    return "[gift]";
  }

  @Override
  public void onShow(ConversationFragment fragment) {
    // Playback needs both an SVGA view on the fragment and non-empty effect text; otherwise the
    // message shows nothing extra.
    if (fragment.getSVGAImageView() == null) {
      return;
    }

    if (TextUtils.isEmpty(getGiftUrl())) {
      return;
    }

    ChatContact chatContact = fragment.getChatContact();
    User receiverUser = getReceiverUser(chatContact);
    User senderUser = getSenderUser(chatContact);

    ChatSdk.playGiftAnimation(fragment.getSVGAImageView(), gift, receiverUser, senderUser);
  }

  /**
   * The getters tolerate a null gift: the count falls back to 0 and the texts to an empty string.
   */
  public int getCount() {
    if (gift != null) {
      return gift.getComboCount();
    }

    return 0;
  }

  public String getGiftUrl() {
    if (gift != null && gift.getEffect() != null) {
      return gift.getEffect().getText();
    }

    return "";
  }

  public String getGiftText() {
    if (gift != null) {
      return gift.getIcon();
    }
    return "";
  }
}
