/*
 * Static facade over the ChatManager singleton: each call reads the configured handler or provider
 * and falls back to an empty dialog, a no-op, a do-nothing logger or an empty string when that
 * piece was never configured.
 */
package app.chat.sdk;

import com.brivotec.domain.Wish;
import com.brivotec.gift.sdk.GiftsDialogFragment;
import com.brivotec.user.domain.User;
import com.opensource.svgaplayer.SVGAImageView;

import chat.callback.ContextCallback;
import chat.factory.ComponentFactory;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;
import chat.router.MessageChannel;

import org.json.JSONObject;

public final class ChatSdk {
    public static GiftsDialogFragment openGiftsDialog(String str, Wish wish) {
        if (ChatManager.getInstance().giftHandler != null) {
            return ChatManager.getInstance().giftHandler.createGiftsDialog(str, wish);
        }
        // A bare dialog is returned when no gift handler is set, so callers always get a fragment.
        return new GiftsDialogFragment();
    }

    public static void playGiftAnimation(SVGAImageView sVGAImageView, GiftInfo giftInfo, User user, User user2) {
        if (ChatManager.getInstance().giftHandler != null) {
            ChatManager.getInstance().giftHandler.playGiftForUsers(sVGAImageView, giftInfo, user, user2);
        }
    }

    public static void playEffectAnimation(SVGAImageView sVGAImageView, GiftSendData giftSendData) {
        if (ChatManager.getInstance().giftHandler != null) {
            ChatManager.getInstance().giftHandler.playGift(sVGAImageView, giftSendData);
        }
    }

    public static MessageChannel getDataProvider() {
        // Only getDataProvider has no fallback: it needs a data factory set through the Builder,
        // else it throws NullPointerException.
        return ChatManager.getInstance().dataFactory.getIm();
    }

    public static ComponentFactory getRoomConfig() {
        return ChatManager.getInstance().roomModule;
    }

    public static ContextCallback<JSONObject> getJsonLogger() {
        // A no-op lambda stands in for an unset callback, so callers can invoke the result without
        // a null check.
        return ChatManager.getInstance().jsonCallback == null ? ((context, object) -> {}) : ChatManager.getInstance().jsonCallback;
    }

    public static ContextCallback<User> getUserLogger() {
        return ChatManager.getInstance().userCallback == null ? ((context, user) -> {}) : ChatManager.getInstance().userCallback;
    }

    public static String getSecretKey() {
        // The value comes from the secondary UrlProvider's getUrl; "" when none is set.
        return ChatManager.getInstance().secondaryConfig != null ? ChatManager.getInstance().secondaryConfig.getUrl() : "";
    }

    public static String getAppId() {
        return ChatManager.getInstance().appConfig != null ? ChatManager.getInstance().appConfig.getUrl() : "";
    }
}
