/*
 * Translates between the app's Message2 objects and Tencent IM TIMMessage objects through a set of
 * per-element converters. Sending runs toMessage, toElem and findConverterByName, which matches
 * Message2.type, then attaches one shared offline-push settings object. Receiving runs fromMessage
 * and findConverterByType, which matches each SDK element's type, and passes the stripped sender
 * id to the first converter that matches. Text, image and audio converters are registered at
 * construction, and addConverter can register more.
 */
package app.im.tencent;

import android.text.TextUtils;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;

import app.im.tencent.element.AudioElementConverter;
import app.im.tencent.element.ElementConverter;
import app.im.tencent.element.ImageElementConverter;
import app.im.tencent.element.TextElementConverter;

import chat.router.PrivateChatIds;
import e.u.d0.message.Message2;
import e.u.d0.message.TextMessage;
import e.u.session.DefaultSession;

import java.util.HashSet;
import java.util.Set;

public class MessageConverter {

    /**
     * HashSet iteration order is unspecified, so when two registered converters match the same
     * name or type, which one the find methods return is not fixed.
     */
    public final Set<ElementConverter> converters;
    public TIMMessageOfflinePushSettings offlinePushSettings;

    public MessageConverter() {
        this.converters = new HashSet<>();
        this.converters.add(new TextElementConverter());
        this.converters.add(new ImageElementConverter());
        this.converters.add(new AudioElementConverter());
    }

    /**
     * Returns null either when no converter matches message.type or when the chosen converter
     * itself yields null.
     */
    public TIMElem toElem(Message2 message) {
        ElementConverter converter = findConverterByName(message);
        if (converter == null) {
            return null;
        }

        return converter.toElement(message);
    }

    public final <T> ElementConverter findConverterByName(Message2 message) {
        for (ElementConverter converter : this.converters) {
            if (converter.matchesName(message.type)) {
                return converter;
            }
        }
        return null;
    }

    public final ElementConverter findConverterByType(TIMElemType timElemType) {
        for (ElementConverter converter : this.converters) {
            if (converter.matchesType(timElemType)) {
                return converter;
            }
        }
        return null;
    }

    /**
     * Built on the first call and then reused for every message. The Android title is the current
     * user's nickname as read at that first call, or "New Message" when it is null or empty, so
     * later nickname changes are not picked up.
     */
    public TIMMessageOfflinePushSettings ensureOfflinePushSettings() {
        if (this.offlinePushSettings == null) {
            this.offlinePushSettings = new TIMMessageOfflinePushSettings();
            TIMMessageOfflinePushSettings.AndroidSettings androidSettings = offlinePushSettings.getAndroidSettings();
            String userName = DefaultSession.getInstance().getCurrentUser().nickname;
            if (TextUtils.isEmpty(userName)) {
                userName = "New Message";
            }
            androidSettings.setTitle(userName);
            this.offlinePushSettings.setAndroidSettings(androidSettings);
        }
        return this.offlinePushSettings;

    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings(Message2 message) {
        return ensureOfflinePushSettings();
    }

    /**
     * Null and an instance already in the set are ignored; returns this so calls can be chained.
     */
    public MessageConverter addConverter(ElementConverter converter) {
        if (converter != null && !this.converters.contains(converter)) {
            this.converters.add(converter);
        }

        return this;
    }

    public TIMMessage toMessage(Message2 message) {
        TIMElem timElem = toElem(message);
        if (timElem == null) {
            return null;
        }

        TIMMessage timMessage = new TIMMessage();

        TIMMessageOfflinePushSettings timMessageOfflinePushSettings = getOfflinePushSettings(message);
        timMessage.setOfflinePushSettings(timMessageOfflinePushSettings);
        timMessage.addElement(timElem);
        return timMessage;

    }

    public Message2 fromMessage(TIMMessage timMessage) {
        String senderId = PrivateChatIds.stripPrivateSuffix(timMessage.getSender());
        int count = timMessage.getElementCount();
        Message2 chatMessage;

        // Only the first element with a registered type is converted, and its result is returned
        // as is, even when null. When no element matches, a TextMessage parsed from "{}" is
        // returned instead.
        for (int i = 0; i < count; i++) {
            TIMElem timElem = timMessage.getElement(i);
            ElementConverter converter = findConverterByType(timElem.getType());
            if (converter != null) {
                chatMessage = converter.fromElement(timMessage, timElem, senderId);
                return chatMessage;
            }
        }

        return TextMessage.fromJson("{}");
    }
}
