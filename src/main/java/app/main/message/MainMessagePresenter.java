/*
 * Builds the main message tab's list from two sources: contacts stored on the device, and either a
 * batch left in MessageCache or accounts fetched from the message service. refresh() clears the
 * flags and the list, then starts both loads. Each arrival appends to messageList and sorts it,
 * and isBusy stays true until both have reported. A normal refresh pushes the merged list to the
 * view, while a forced reload re-pushes it only when it differs from what is shown. The presenter
 * also converts contacts to list items, applies incoming messages to contacts and sends gift and
 * goods messages.
 */
package app.main.message;

import androidx.annotation.NonNull;

import com.brivotec.domain.ChatContact;
import com.brivotec.store.domain.Goods;
import com.brivotec.user.domain.User;
import com.share.max.mvp.main.bottomnav.message.MainMessageView;
import com.simple.mvp.SafePresenter;
import com.syvano.MessageItem;
import com.syvano.TGUser;

import chat.message.unread.MessageUnreadCenter;
import app.chat.sdk.ChatManager;
import app.chatroom.gift.GiftMessage;
import app.chat.goods.GoodsMessage;
import app.chat.repo.ChatContactManager;
import app.gift.model.GiftInfo;
import e.u.d0.message.Message2;
import e.u.ui.CollectionUtils;
import app.util2.Logger;
import app.net.service.MessageService;
import app.userconfig.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The presenter of the main message tab fragment.
 */
public class MainMessagePresenter extends SafePresenter<MainMessageView> {

    public MessageService chatStore = new MessageService();
    public ChatContactManager localStore = new ChatContactManager();

    /**
     * Items gathered from both loads during one refresh; cleared at the start of each refresh.
     */
    public List<MessageItem> messageList = new ArrayList<>();


    /**
     * Sums unreadCount over all items. An empty list gives 0, and items with counts 2, 0 and 5
     * give 7.
     */
    public static int countUnread(List<MessageItem> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        int count = 0;
        for (MessageItem item : list) {
            count += item.unreadCount;
        }
        return count;
    }

    /**
     * Convert from {@link ChatContact} to {@link MessageItem}, which can
     * be used as the {@link MessageAdapter} adapted item.
     *
     * @param contact The chat contact to be convert.
     * @return a MessageItem will create from a ChatContact.
     * @see MessageAdapter
     * @see MessageItem
     */
    public static MessageItem toMessageItem(ChatContact contact) {
        MessageItem messageItem = new MessageItem();
        messageItem.payload = contact;
        // 2 is the chat view type of MessageAdapter.
        messageItem.displayMode = 2;
        // Truncating division: 90500 milliseconds become 90.
        messageItem.timestamp = contact.timestamp / 1000;
        messageItem.unreadCount = contact.unreadCount;
        return messageItem;
    }

    public static List<MessageItem> toMessageItems(List<ChatContact> chatContacts) {
        List<MessageItem> messageItems = new ArrayList<>();
        for (ChatContact contact : chatContacts) {
            MessageItem messageItem = toMessageItem(contact);
            messageItems.add(messageItem);
        }
        return messageItems;
    }

    /**
     * Ignored while an earlier refresh still waits on either load. The loading indicator appears
     * only when the view has nothing to show yet.
     */
    public final void refresh() {
        if (isBusy()) {
            return;
        }

        // Both flags drop to false here and are set true again by loadAccounts and loadCached, in
        // either order.
        resetFlags();
        messageList.clear();

        if (CollectionUtils.isEmpty(getView().getDataList())) {
            getView().showLoading();
        }

        loadAccounts();
        loadCached();
    }

    /**
     * Merges freshly read contacts into a copy of the displayed list rather than replacing it, so
     * rows from the other source keep their place.
     */
    public final void applyContacts(List<ChatContact> contacts) {

        List<MessageItem> messageList;
        if (CollectionUtils.isNotEmpty(getView().getDataList())) {
            messageList = new ArrayList<>(getView().getDataList());
        } else {
            messageList = new ArrayList<>();
        }

        List<MessageItem> messageItems = toMessageItems(contacts);
        ready = true;

        // update the contacts list.
        this.mergeLists(messageList, messageItems);
        Collections.sort(messageList);

        MessageUnreadCenter.getInstance().updateCount(countUnread(messageList));
        getView().onUpdateChatMsgComplete(messageList);
    }

    /**
     * Each source calls this once per refresh, so messageList ends up holding both halves sorted
     * together. forceRefresh decides between comparing with the screen and plainly displaying the
     * list.
     */
    public final void onAccountsLoaded(List<MessageItem> messageItems) {
        this.messageList.addAll(messageItems);
        Collections.sort(this.messageList);
        if (forceRefresh) {
            verifyDataUnchanged();
        } else {
            showAccountList();
        }
    }

    public final void showAccountList() {
        getView().onFetchAccountList(messageList);
        getView().dimissLoading();

        // The first half alone leaves the global count unchanged; it is pushed once both loads
        // have finished.
        if (!this.isBusy()) {
            MessageUnreadCenter.getInstance().updateCount(countUnread(getView().getDataList()));
        }
    }

    /**
     * Re-displays the loaded list on the first difference from the shown one, either in size or in
     * any timestamp at the same index. It returns while busy, so in a forced refresh only the
     * second arrival compares. It also returns when both lists are empty, and exceptions are
     * printed and swallowed.
     */
    public final void verifyDataUnchanged() {

        try {
            if (isBusy()) return;
            List<MessageItem> messageItems = getView().getDataList();

            // When the data are all empty, do not go ahead.
            if (CollectionUtils.isEmpty(this.messageList) && CollectionUtils.isEmpty(messageItems)) {
                return;
            }

            // The size was no match.
            if (this.messageList.size() != messageItems.size()) {
                Logger.errorTagged("New_Message", "onUpdateData: 数据不一致");
                showAccountList();
                return;
            }

            for (int i = 0; i < this.messageList.size(); i++) {
                MessageItem displayed = messageItems.get(i);
                MessageItem loaded = this.messageList.get(i);
                // Items are compared by position, so the same items in another order also count as
                // a change.
                if (displayed.timestamp != loaded.timestamp) {
                    Logger.errorTagged("New_Message", "onUpdateData: 时间不一致");
                    showAccountList();
                    break;
                }
            }

            Logger.errorTagged("New_Message", "onUpdateData: 更新结果检测完成");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadAccounts() {
        localStore.getAllContacts(contactList -> {
            List<MessageItem> messageItems = toMessageItems(contactList);
            // Marks the contact half of the busy check done before the items are handed on.
            this.ready = true;
            onAccountsLoaded(messageItems);
        });
    }

    /**
     * Removes, in place, every item whose id is interactive_assistant or trending, and returns the
     * same list.
     */
    public List<MessageItem> removeSpecialItems(List<MessageItem> cachedAccounts) {
        List<MessageItem> toBeRemoves = new ArrayList<>();
        for (MessageItem item : cachedAccounts) {
            boolean hack = "interactive_assistant".equals(item.id);
            boolean trending = "trending".equals(item.id);
            if (hack || trending) {
                toBeRemoves.add(item);
            }
        }
        cachedAccounts.removeAll(toBeRemoves);
        return cachedAccounts;
    }

    public final void resetFlags() {
        this.loaded = false;
        this.ready = false;
    }

    /**
     * Both start true so the first refresh is not blocked.
     */
    public boolean loaded = true;
    public boolean ready = true;

    public final boolean isBusy() {
        return !loaded || !ready;
    }

    /**
     * Sends a gift message to the user.
     *
     * @param giftInfo gift info
     * @param user     user info
     */
    public void sendChat(GiftInfo giftInfo, User user) {
        Message2 message = GiftMessage.create(giftInfo, user.id);
        sendMessage(message);
    }

    public void sendGoods(Goods goods, User user) {
        sendMessage(GoodsMessage.create(goods.name, goods.goodsType, user.id));
    }

    /**
     * Stamps the current user as owner, flags 258 and the user's email as senderName; the message
     * is sent, then shown in the open conversation or stored locally.
     */
    public final void sendMessage(Message2 message) {
        TGUser user = UserSession.getInstance().getCurrentUser();
        // These fields are set before both send calls, so both calls see the same owner, flags and
        // sender name.
        message.userId = user.id;
        message.flags = 258;
        message.senderName = user.email;

        ChatManager.getInstance().getMessageHelper().sendMessage(message);
        ChatManager.getInstance().sendMessage(message);
    }

    /**
     * When true, load results are checked against the screen instead of shown directly; only
     * refreshData sets it back to false.
     */
    public boolean forceRefresh = false;

    /**
     * Skipped while busy, so a forced reload never overlaps a running refresh.
     */
    public void forceReload() {
        if (isBusy()) {
            return;
        }

        forceRefresh = true;
        refresh();
    }

    public void reloadContacts() {
        // Runs only once something is displayed; the contacts read then go through applyContacts.
        if (CollectionUtils.isEmpty(getView().getDataList())) {
            return;
        }
        localStore.getAllContacts(this::applyContacts);
    }

    /**
     * Finds the first chat row whose friend id equals the sender. It adds one to that row's unread
     * count, stores the message summary and timestamp, and mirrors both on the list item. It
     * returns that contact, or null when no row matches, which callers treat as an unknown sender.
     */
    public ChatContact updateContact(List<MessageItem> messageItems, Message2 message) {
        for (int i = 0; i < messageItems.size(); i++) {
            MessageItem item = messageItems.get(i);
            if (!(item.payload instanceof ChatContact)) {
                continue;
            }

            ChatContact account = (ChatContact) item.payload;
            if (account.friend != null && account.friend.id.equals(message.senderId)) {
                account.unreadCount++;
                account.remark = message.getSummary();
                account.timestamp = message.timestamp;

                item.unreadCount = account.unreadCount;
                // the contact keeps milliseconds, the list item keeps seconds.
                item.timestamp = account.timestamp / 1000;
                messageItems.set(i, item);
                return account;
            }
        }
        return null;
    }

    /**
     * Example: A holds rows for friends x and y, and B holds x2 for x plus z. x is replaced by x2
     * in place, y stays, and z is appended, giving [x2, y, z]. Matched entries leave the map, so
     * only unmatched ones are appended.
     */
    public final void mergeLists(List<MessageItem> $messagesA, List<MessageItem> $messagesB) {
        HashMap<String, MessageItem> incoming = this.toContactMap($messagesB);
        for (int index = 0; index < $messagesA.size(); index++) {
            MessageItem item = $messagesA.get(index);
            Object payload = item.payload;
            if (!(payload instanceof ChatContact)) {
                continue;
            }
            User friend = ((ChatContact) payload).friend;
            if (friend != null && incoming.containsKey(friend.id)) {
                $messagesA.set(index, incoming.remove(friend.id));
            }
        }

        if (CollectionUtils.isNotEmpty(incoming.values())) {
            List<MessageItem> rest = new ArrayList<>(incoming.values());
            $messagesA.addAll(rest);
        }
    }

    @NonNull
    public final HashMap<String, MessageItem> toContactMap(List<MessageItem> $contacts) {
        HashMap<String, MessageItem> $hashmap = new HashMap<>();
        for (MessageItem item : $contacts) {
            $hashmap.put(((ChatContact) item.payload).friend.id, item);
        }
        return $hashmap;
    }

    /**
     * Plain refresh that displays results directly, undoing an earlier forceReload.
     */
    public void refreshData() {
        forceRefresh = false;
        refresh();
    }

    /**
     * A pending MessageCache batch is used once instead of a fetch. Otherwise the service is
     * asked, and loaded is set even when it returns nothing, so the busy check can still clear.
     */
    public final void loadCached() {
        List<MessageItem> cached = MessageCache.instance.takePending();
        if (CollectionUtils.isNotEmpty(cached)) {
            loaded = true;
            onAccountsLoaded(cached);
        } else {
            chatStore.fetchAccountList2((error, accounts) -> {
                loaded = true;
                if (CollectionUtils.isNotEmpty(accounts)) {
                    onAccountsLoaded(accounts);
                }
            });
        }
    }
}
