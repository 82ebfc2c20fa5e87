/*
 * Carries a chat message of type "family" whose content is a JSON payload holding a family object
 * and an invite text. The companion builds that payload from a Family, and the two lazy fields
 * parse it back only on first access. onShow opens the family detail screen with the parsed
 * family.
 */
package app.chatroom.family;

import chat.message.ChatMessage;
import app.chat.json.FamilyParser;
import e.u.d0.message.Message2;
import e.u.ui.JsonBuilder;
import app.core.ui.context.AppContextHolder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brivotec.chat.personal.conversation.ConversationFragment;
import com.brivotec.domain.Family;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

public final class FamilyMessage extends ChatMessage {
  public static final Companion companion = new Companion(null);
  /**
   * Each Lazy runs its supplier once on the first getValue and then returns the cached result, so
   * parsing is deferred until getFamily or getInviteText is called.
   */
  public final Lazy family;
  public final Lazy inviteText;

  public FamilyMessage(String content) {
    super("family", content);
    final class FamilySupplier extends Lambda<Family> implements Function0<Family> {
      public FamilySupplier() {
        super(0);
      }

      @Override
      public final Family invoke() {
        return FamilyParser.Companion.getInstance().parse(FamilyMessage.payloadOf(FamilyMessage.this).getBody());
      }
    }
    this.family = LazyKt.lazy(new FamilySupplier());
    final class TextSupplier extends Lambda<String> implements Function0<String> {
      public TextSupplier() {
        super(0);
      }

      @Override
      public final String invoke() {
        // A null text becomes an empty string, so getInviteText does not return null.
        final String text = FamilyMessage.payloadOf(FamilyMessage.this).getBody().optString("text");
        return text == null ? "" : text;
      }
    }
    this.inviteText = LazyKt.lazy(new TextSupplier());
  }

  /**
   * Static accessor the suppliers use to reach the inherited payload.
   */
  public static final ChatMessage.Payload payloadOf(FamilyMessage message) {
    return message.getPayload();
  }

  public static final FamilyMessage create(Family family, String receiverUserId) {
    return companion.createMessage(family, receiverUserId);
  }

  @Override
  public String getSummary() {
    return "[family]";
  }

  @Override
  public void onShow(ConversationFragment fragment) {
    // Navigation needs a context, so nothing happens while the fragment has none.
    if (fragment.getContext() == null) {
      return;
    }
    // fromLink is false only when flags equals 258 and true for every other value.
    boolean fromLink = 258 != flags;

    ARouter.getInstance().build("/family/detail").withBoolean("fromLink", fromLink).withParcelable("mFamily", getFamily()).withString("from", "chat").navigation(fragment.getContext());
  }



  public final Family getFamily() {
    return (Family)family.getValue();
  }

  public final String getInviteText() {
    return (String)inviteText.getValue();
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Produces {"family":{"id","name","url","invite_code"},"text":...}, with the family icon
     * stored under "url"; the "text" key is the one getInviteText reads.
     */
    public final String toPayloadJson(Family family) {
      final JsonBuilder.JsonParamsBuilder familyJson = JsonBuilder.newBuilder();
      familyJson.put("id", family.getFamilyId());
      familyJson.put("name", family.getName());
      familyJson.put("url", family.getIcon());
      familyJson.put("invite_code", family.getInviteCode());
      final JsonBuilder.JsonParamsBuilder builder = JsonBuilder.newBuilder();
      builder.put("family", familyJson.build());
      builder.put("text", FamilyMessage.companion.formatInviteText(family));
      String json = builder.build().toString();
      return json;
    }

    public final FamilyMessage createMessage(Family family, String receiverUserId) {
      // The receiverUserId argument is stored as the message's sender id.
      final Message2 message = new FamilyMessage(this.toPayloadJson(family));
      message.setSenderId(receiverUserId);
      return (FamilyMessage)message;
    }

    public final String formatInviteText(Family family) {
      // The template receives one argument: the family name, or an empty string when the name is
      // null.
      final String template = AppContextHolder.getAppContext().getString(com.brivotec.p2p.message.R.string.family_invite_text);
      StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
      final Object[] args = new Object[1];
      final String name = family.getName();
      args[0] = name == null ? "" : name;
      final String text = String.format(template, Arrays.copyOf(args, 1));
      return text;
    }
  }
}
