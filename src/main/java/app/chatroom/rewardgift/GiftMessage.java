/*
 * Holds one gift send shown in the room: the gift, its counts, the sender, the receivers with
 * their ids, and any collected send records. Instances come from Builder, which the static
 * factories fill from a local send request, a batch of send records, a gift and two users, or a
 * room chat message's JSON. The constructor copies the builder's receiver and record lists, so
 * clearing a source list afterwards leaves the message intact.
 */
package app.chatroom.rewardgift;

import androidx.annotation.NonNull;

import com.brivotec.domain.ChatUser;
import com.brivotec.user.domain.User;

import app.chat.json.UserParser;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;
import app.gift.model.GiftSendRequest;
import app.gift.ui.GiftDialogLauncher;
import app.message.model.ChatMessage;
import e.u.session.ChatUserHolder;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class GiftMessage {

    public final GiftInfo gift;
    public final int giftCount;
    /**
     * Receiver ids in receiver order; Builder.setReceivers derives them, and they stay null if it
     * never got a non-empty list.
     */
    public final String[] userIds;
    public final List<ChatUser> receivers = new ArrayList<>();
    public final List<GiftSendData> giftRecords = new ArrayList<>();
    public final int clickCount;
    public final ChatUser sender;
    public final boolean cp;

    /**
     * The receiver and record lists are copied, but the userIds array is taken as is.
     */
    public GiftMessage(Builder builder) {
        this.gift = Builder.getGift(builder);
        this.giftCount = Builder.getGiftCount(builder);
        this.userIds = Builder.getUserIds(builder);
        this.sender = Builder.getSender(builder);
        this.receivers.addAll(Builder.getReceivers(builder));
        this.cp = Builder.isCp(builder);
        this.clickCount = Builder.getClickCount(builder);
        this.giftRecords.addAll(Builder.getRecords(builder));
    }

    /**
     * Builds a new GiftInfo with the id, combo count, icon, effect, combo flag, animated flag and
     * theme, so a caller can change the combo count without touching the source gift.
     */
    public static GiftInfo copyGift(GiftInfo gift) {
        GiftInfo giftCopy = new GiftInfo(gift.getId());
        giftCopy.setComboCount(gift.getComboCount());
        giftCopy.withIcon(gift.getIcon());
        giftCopy.withEffect(gift.getEffect());
        giftCopy.setComboEnabled(gift.isComboEnabled());
        giftCopy.setAnimated(gift.isAnimated());
        giftCopy.setTheme(gift.getTheme());
        return giftCopy;
    }

    /**
     * Builds the message for a gift sent by the current user. The base count becomes both the gift
     * count and the copy's combo count, the repeat count becomes the click count, and cp is set
     * for animated gifts or the "cp" theme.
     */
    @NonNull
    public static GiftMessage fromMessage(GiftSendRequest request) {
        GiftInfo gift = copyGift(request.gift);
        gift.setComboCount(request.baseCount);
        GiftMessage.Builder builder = new GiftMessage.Builder();
        builder.setReceivers(ChatUser.toChatUsers(request.receivers));
        builder.setClickCount(request.repeatCount);
        builder.setSender(ChatUserHolder.getInstance().getChatUser());
        builder.setGift(gift);
        builder.setCp(gift.isAnimated() || "cp".equals(gift.getTheme()));
        builder.setGiftCount(request.baseCount);
        return builder.build();
    }

    /**
     * Groups records into one message addressed to a single placeholder user with id "-1", so
     * userIds always has one entry. With no records the gift and sender stay null; otherwise the
     * gift comes from the first record, or is an id -1 GiftInfo if that record has none. The gift
     * and click counts stay 0.
     */
    public static GiftMessage fromRecords(List<GiftSendData> giftRecords) {
        List<ChatUser> users = Arrays.asList(ChatUser.fromUser(new User("-1", "Placeholder")));
        GiftMessage.Builder builder = new GiftMessage.Builder();
        builder.setReceivers(users);
        if (CollectionUtils.isEmpty(giftRecords)) {
            return builder.build();
        }

        builder.addRecords(giftRecords);
        GiftInfo gift = giftRecords.get(0).getGift() == null ? new GiftInfo(-1) : giftRecords.get(0).getGift();
        builder.setGift(gift);
        builder.setSender(ChatUserHolder.getInstance().getChatUser());
        return builder.build();
    }

    /**
     * The gift count comes from the gift's own combo count, and the passed count becomes the click
     * count.
     */
    @NonNull
    public static GiftMessage fromGiftAndUsers(GiftInfo gift,
                                               int count,
                                               User user,
                                               User receiver) {
        GiftMessage.Builder builder = new GiftMessage.Builder();
        builder.setReceivers(Collections.singletonList(ChatUser.fromUser(receiver)));
        builder.setGift(gift);
        builder.setCp(gift.isAnimated() || "cp".equals(gift.getTheme()));
        builder.setGiftCount(gift.getComboCount());
        builder.setClickCount(count);
        builder.setSender(ChatUser.fromUser(user));
        return builder.build();
    }

    /**
     * Missing JSON keys read as 0 or false, and a null sender is replaced by an empty ChatUser.
     */
    public static GiftMessage fromChatMessage(ChatMessage chatMessage, ChatUser sender) {
        JSONArray giftReceivers = chatMessage.getJson().optJSONArray("gift_receivers");
        List<ChatUser> receivers = UserParser.getInstance().parseUsers(giftReceivers);
        int giftCount = chatMessage.getJson().optInt("gift_count");
        boolean cp = chatMessage.getJson().optBoolean("cp_gift");
        int clickCount = chatMessage.getJson().optInt("click_count");

        // The parsed gift's combo count is overwritten with gift_count, so combo banners use the
        // amount actually sent.
        GiftInfo gift = GiftDialogLauncher.parseGiftMessage(chatMessage);
        gift.setComboCount(giftCount);

        Builder builder = new Builder();
        builder.setSender(sender == null ? new ChatUser() : sender);
        builder.setGift(gift);
        builder.setCp(cp);
        builder.setReceivers(receivers);
        builder.setGiftCount(giftCount);
        builder.setClickCount(clickCount);

        return builder.build();
    }


    public int getClickCount() {
        return clickCount;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String[] getUserIds() {
        return userIds;
    }

    public List<ChatUser> getReceivers() {
        return receivers;
    }

    public List<GiftSendData> getGiftRecords() {
        return giftRecords;
    }

    public ChatUser getSender() {
        return sender;
    }

    /**
     * Mutable holder for GiftMessage fields; the GiftMessage constructor reads it through the
     * static getters.
     */
    public static final class Builder {

        public GiftInfo gift;
        public int giftCount;
        public String[] userIds;
        public List<ChatUser> receivers = new ArrayList<>();
        public boolean cp;
        public int clickCount;
        public final List<GiftSendData> records = new ArrayList<>();
        public ChatUser sender;


        public Builder() {
        }

        public static GiftInfo getGift(Builder builder) {
            return builder.gift;
        }

        public static int getGiftCount(Builder builder) {
            return builder.giftCount;
        }

        public static String[] getUserIds(Builder builder) {
            return builder.userIds;
        }

        public static ChatUser getSender(Builder builder) {
            return builder.sender;
        }

        public static List getReceivers(Builder builder) {
            return builder.receivers;
        }

        public static boolean isCp(Builder builder) {
            return builder.cp;
        }

        public static int getClickCount(Builder builder) {
            return builder.clickCount;
        }

        public static List getRecords(Builder builder) {
            return builder.records;
        }

        public GiftMessage build() {
            return new GiftMessage(this);
        }

        public Builder setClickCount(int count) {
            this.clickCount = count;
            return this;
        }

        public Builder setGift(GiftInfo gift) {
            this.gift = gift;
            return this;
        }

        public Builder setGiftCount(int count) {
            this.giftCount = count;
            return this;
        }

        public Builder setCp(boolean cp) {
            this.cp = cp;
            return this;
        }

        /**
         * Appends, so repeated calls accumulate; null or empty lists are ignored.
         */
        public Builder addRecords(List<GiftSendData> giftRecords) {
            if (CollectionUtils.isNotEmpty(giftRecords)) {
                this.records.addAll(giftRecords);
            }
            return this;
        }

        /**
         * Null or empty lists are ignored, which keeps earlier receivers and ids; otherwise both
         * are replaced, with userIds[i] taken from receivers.get(i).id.
         */
        public Builder setReceivers(List<ChatUser> receivers) {
            if (CollectionUtils.isNotEmpty(receivers)) {
                this.receivers.clear();
                this.receivers.addAll(receivers);
                this.userIds = new String[receivers.size()];
                for (int i = 0; i < receivers.size(); i++) {
                    this.userIds[i] = receivers.get(i).id;
                }
            }
            return this;
        }

        public Builder setSender(ChatUser sender) {
            this.sender = sender;
            return this;
        }
    }
}
