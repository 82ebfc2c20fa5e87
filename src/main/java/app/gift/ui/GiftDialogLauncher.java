/*
 * Static helpers for the room gift dialog. They build and show the dialog for a chat room view,
 * turn gift chat messages into GiftInfo objects, and wire up GiftManager. recentGifts is a shared
 * cache, filled by giftListCallback once registerGiftListener has handed that callback to
 * GiftManager. findOrCreateGift and parseGiftMessage read the cache. buildGiftDialog rebinds
 * GiftManager to the room, then passes the recipients, combo timeout, counts and room info to a
 * GiftsDialogFragment builder.
 */
package app.gift.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.gift.TGGiftsDialogFragment;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;
import com.brivotec.gift.sdk.GiftsDialogFragment;

import app.chat.analytics.EventTracker;
import app.chatroom.config.DynamicChatConfig;
import app.gift.callback.GiftListCallback;
import app.gift.combo.ComboFlyManager;
import app.gift.combo.ComboViewFactory;
import app.gift.dialog.GiftManager;
import app.gift.model.GiftInfo;
import app.gift.model.Label;
import gift.data.room.GiftRoomInfo;
import e.u.y.a.gift.GiftViewClickListener;
import app.message.model.ChatMessage;
import app.push.model.StatusInfo;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import game.bridge.GameManager;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftDialogLauncher {
    /**
     * Shared static cache. It is replaced as a whole each time the callback receives a non-empty
     * list; an empty or null list leaves the old contents.
     */
    public static List<GiftInfo> recentGifts = new ArrayList<>();

    public static GiftInfo parseGiftMessage(ChatMessage chatMessage) {
        if (chatMessage == null) {
            // A null message yields a placeholder gift with id -1.
            return new GiftInfo(-1);
        }
        int giftId = chatMessage.getExtra().optInt("gift_id");
        String iconUrl = chatMessage.getExtra().optString("gift_image_url");
        String giftUrl = chatMessage.getExtra().optString("gift_url");
        int giftCount = chatMessage.getExtra().optInt("gift_count");

        // If recentGifts holds a gift with this id, that cached object is returned, so setting the
        // count below also changes the shared cache entry.
        GiftInfo giftInfo = findOrCreateGift(giftId, giftUrl, iconUrl);
        giftInfo.setComboCount(giftCount);
        return giftInfo;
    }

    /**
     * Returns null, and shows nothing, when the view or its activity is missing. It also returns
     * null with a toast when there is no one to send to, that is, when there are no other on-mic
     * users and no target even after falling back to the last lucky boy.
     */
    public static DialogFragment buildGiftDialog(ChatRoomView view, ChatUser atUser, TGGiftsDialogFragment dialogFragment) {
        if (view == null || view.getShowDialogActivity() == null) {
            return null;
        }

        // Items are cleared only when the room differs from GiftManager's current source, so
        // reopening the dialog in the same room keeps them.
        if (!view.getRoomId().equals(GiftManager.getInstance().getSource())) {
            GiftManager.getInstance().getItems().clear();
        }

        GiftManager.getInstance().setSource(view.getRoomId());
        // With this flag false, GiftCategoryPagerAdapter appends its store page.
        GiftManager.getInstance().setEnabled(false);

        List<ChatUser> onMicUsers = view.getOnMicUsersExceptMe();
        if (atUser == null) {
            atUser = view.getLastLuckyBoy();
        }
        if (onMicUsers.isEmpty() && atUser == null) {
            ToastUtils.showLong(view.getContext(), view.getContext().getResources().getString(R.string.nobody_send_gift));
            return null;
        }

        GiftsDialogFragment.Builder builder = new GiftsDialogFragment.Builder(dialogFragment);

        // a user already on the mic is moved to the front instead of being added again
        if (atUser != null) {
            // For example, on-mic users [A, B, C] with target B become [B, A, C]. A target who is
            // not on the mic is instead passed as a selected user, and the seat list is left
            // unchanged.
            if (onMicUsers.contains(atUser)) {
                onMicUsers.remove(atUser);
                onMicUsers.add(0, atUser);
            } else {
                builder.addSelectedUser(atUser);
            }
        }

        // A new list is passed, so later changes to onMicUsers do not reach the builder.
        builder.setSeatUsers(new ArrayList<>(onMicUsers));
        // Combo timeout in milliseconds, that is, 3 seconds.
        builder.setComboTimeout(3000L);
        builder.setGiftCounts(DynamicChatConfig.getInstance().getGiftNumList());
        // Each getter reads the view when it is called, so it reflects the room at that moment.
        // The title returns the host id and the cover returns the owner id.
        builder.setRoom(new GiftRoomInfo() {
            @Override
            public String getRoomTitle() {
                return view.getRoomHostId();
            }

            @Override
            public String getRoomCover() {
                return view.getRoomOwnerId();
            }

            @Override
            public String getRoomId() {
                return view.getRoomId();
            }
        });

        return builder.build();
    }


    @NonNull
    public static GiftViewClickListener createGiftClickListener() {
        // Gifts with a non-empty tag are tracked and then posted on the EventBus as a StatusInfo:
        // type 1 when the tag starts with "http", and type 2 otherwise. Null gifts and gifts
        // without a tag do nothing.
        return (view, gift) -> {
            if (gift != null && !TextUtils.isEmpty(gift.getTag())) {
                String tag = gift.getTag();
                EventTracker.clickGiftTips(gift.getId());
                if (tag.startsWith("http")) {
                    EventBus.getDefault().post(new StatusInfo(1, tag));
                } else {
                    EventBus.getDefault().post(new StatusInfo(2, tag));
                }
            }
        };
    }

    public static void registerGiftListener() {
        // The callback is set before showItems is called, so any list the manager delivers through
        // the listener reaches giftListCallback.
        GiftManager.getInstance().setListener(giftListCallback);
        GiftManager.getInstance().showItems(Collections.emptyList(), "default");
    }

    public static GiftListCallback giftListCallback = (list) -> {
        if (CollectionUtils.isNotEmpty(list)) {
            recentGifts.clear();
            recentGifts.addAll(list);
        }
    };

    public static GiftInfo findOrCreateGift(int giftId, String giftUrl, String iconUrl) {
        // Linear scan, and the first gift with a matching id wins. On a miss, a new GiftInfo is
        // built with the icon and an effect label made from giftUrl. This new object is not added
        // to recentGifts.
        for (GiftInfo giftInfo : recentGifts) {
            if (giftInfo.getId() == giftId) {
                return giftInfo;
            }
        }

        GiftInfo giftInfo = new GiftInfo(giftId);
        giftInfo.withIcon(iconUrl);
        giftInfo.withEffect(new Label(giftUrl));
        return giftInfo;
    }

    public static void initGiftManager(ComboViewFactory factory) {
        // Keys GiftManager by the game owner id, installs the tag click listener and gives the
        // combo view factory to ComboFlyManager.
        GiftManager.getInstance().withKey(GameManager.getInstance().getOwnerId());
        GiftManager.getInstance().setItemBinder(createGiftClickListener());
        ComboFlyManager.getInstance().setViewFactory(factory);
    }

    public static void showDefaultGiftDialog(ChatRoomView view, ChatUser defaultAtUser) {
        // Differs from showGiftDialogFor only in the fragment used, which is created through
        // newInstance(1). Both show it under the same fragment tag.
        DialogFragment fragment = buildGiftDialog(view, defaultAtUser, TGGiftsDialogFragment.newInstance(1));
        if (fragment != null && view.getShowDialogActivity() != null) {
            fragment.show(view.getShowDialogActivity().getSupportFragmentManager(), "GiftDialogFragment");
        }
    }

    public static void showGiftDialog(ChatRoomView view) {
        showGiftDialogFor(view, null);
    }

    public static void showGiftDialogFor(ChatRoomView view, ChatUser user) {
        // A null user lets buildGiftDialog fall back to the last lucky boy.
        DialogFragment fragment = buildGiftDialog(view, user, new TGGiftsDialogFragment());
        if (fragment != null && view.getShowDialogActivity() != null) {
            fragment.show(view.getShowDialogActivity().getSupportFragmentManager(), "GiftDialogFragment");
        }
    }

}
