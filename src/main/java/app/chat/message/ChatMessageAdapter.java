/*
 * Maps each chat message to a row layout and holder class by integer view type. The constructor
 * hands an ItemTypeResolver (MessageTypeMapper by default) to DelegateAdapter and then registers
 * every type id, each paired with a layout and a holder class. The resolver turns a Message2 into
 * one of these ids. Ids 1–4, 10, 12, 14 and 16 use "other" layouts, ids 5–8, 11, 13, 15 and 17 use
 * "me" layouts, 9 is the tips row and -1 is the fallback. Helpers drop a leading tips item and
 * locate a message by timestamp.
 */
package app.chat.message;

import com.brivotec.p2p.message.R;

import app.ui.adapter.DelegateAdapter;
import chat.message.holder.ArticleShareMessageHolder;
import chat.message.holder.AudioMessageHolder;
import chat.message.holder.BaseMessageHolder;
import chat.message.holder.ContentMessageHolder;
import chat.message.holder.GiftMessageHolder;
import chat.message.holder.GoodsMessageHolder;
import chat.message.holder.ImageMessageHolder;
import chat.message.holder.LegacyMessageHolder;
import chat.message.holder.ShareLinkMessageHolder;
import chat.message.holder.SimpleTextMessageHolder;
import chat.message.holder.WishMessageHolder;
import e.u.d0.message.Message2;
import e.u.ui.CollectionUtils;
import app.ui.adapter.type.ItemTypeResolver;

import java.util.List;

public class ChatMessageAdapter extends DelegateAdapter<Message2, BaseMessageHolder<Message2>> {
    public ChatMessageAdapter() {
        this(new MessageTypeMapper());
    }

    public ChatMessageAdapter(ItemTypeResolver<Message2> mapper) {
        super(mapper);
        this.registerOtherTypes();
        this.registerMineTypes();
    }

    /**
     * Each id here must match a value MessageTypeMapper returns for flags 258. Holder classes are
     * shared with the incoming ids and differ only in layout.
     */
    public final void registerMineTypes() {
        this.register(5, R.layout.item_chat_me_text, ContentMessageHolder.class);
        this.register(6, R.layout.item_chat_me_image, ImageMessageHolder.class);
        this.register(7, R.layout.item_chat_me_audio, AudioMessageHolder.class);
        this.register(8, R.layout.item_chat_me_share_chatroom, ArticleShareMessageHolder.class);
        this.register(11, R.layout.item_chat_me_gift, GiftMessageHolder.class);
        this.register(13, R.layout.item_chat_me_goods, GoodsMessageHolder.class);
        this.register(15, R.layout.item_chat_me_wish, WishMessageHolder.class);
        this.register(17, R.layout.item_chat_me_family, ShareLinkMessageHolder.class);
    }

    public final void registerOtherTypes() {
        // -1 is what MessageTypeMapper.getType returns when no key matches, so any unmapped flags
        // and type combination renders with this layout.
        this.register(-1, R.layout.item_unknown_msg, LegacyMessageHolder.class);
        // MessageTypeMapper produces 9 only for "TIPS" messages with flags 258.
        this.register(9, R.layout.item_tips_msg, SimpleTextMessageHolder.class);
        this.register(1, R.layout.item_chat_other_text, ContentMessageHolder.class);
        this.register(2, R.layout.item_chat_other_image, ImageMessageHolder.class);
        this.register(3, R.layout.item_chat_other_audio, AudioMessageHolder.class);
        this.register(4, R.layout.item_chat_other_share_chatroom, ArticleShareMessageHolder.class);
        this.register(10, R.layout.item_chat_other_gift, GiftMessageHolder.class);
        this.register(12, R.layout.item_chat_other_goods, GoodsMessageHolder.class);
        this.register(14, R.layout.item_chat_other_wish, WishMessageHolder.class);
        this.register(16, R.layout.item_chat_other_family, ShareLinkMessageHolder.class);
    }

    /**
     * Removes item 0 only when its type is "TIPS". An empty list is left untouched. A full
     * notifyDataSetChanged follows the removal.
     */
    public void removeTipsHeader() {
        List<Message2> items = this.getItems();
        if (CollectionUtils.isNotEmpty(items)) {
            Message2 firstMessage = items.get(0);
            if ("TIPS".equals(firstMessage.type)) {
                this.remove(0);
                this.notifyDataSetChanged();
            }
        }

    }

    /**
     * Scans from the last item backwards and matches on timestamp alone, so with duplicate
     * timestamps the one nearest the end wins. The matched stored item also takes the argument's
     * status. Returns -1 when nothing matches.
     */
    public int findMessageIndex(Message2 message) {
        List<Message2> messages = this.getItems();

        for (int i = messages.size() - 1; i >= 0; --i) {
            Message2 msg = messages.get(i);
            if (msg.timestamp == message.timestamp) {
                msg.status = message.status;
                return i;
            }
        }

        return -1;
    }
}
