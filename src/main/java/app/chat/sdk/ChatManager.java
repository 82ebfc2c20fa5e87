/*
 * Holds the chat SDK's process-wide configuration in one lazily created singleton and routes
 * outgoing messages. Builder setters write straight into that singleton, so each takes effect at
 * once; build only checks that a data factory was set, fills in a default component factory and
 * registers the "share_room" message type. sendMessage shows a message through the bound
 * conversation presenter while one is alive and otherwise stores it in the message DAO.
 */
package app.chat.sdk;

import androidx.annotation.NonNull;

import com.brivotec.chat.personal.conversation.ConversationPresenter;
import com.brivotec.user.domain.User;

import app.chatroom.gift.GiftDisplayCallback;
import chat.notify.ShareRoomMessage;
import chat.callback.ContextCallback;
import chat.factory.ChatComponentFactory;
import chat.factory.ComponentFactory;
import chat.factory.PermissionChecker;
import chat.navigation.ChatNavigator;
import chat.navigation.ChatNavigatorImpl;
import chat.navigation.MessageSendCallback;
import chat.navigation.NoOpMessageSendCallback;
import im.privatechat.PrivateChatTransfer;
import im.privatechat.PrivateChatTransferImpl;
import app.audio.engine.AudioEngine;
import app.audio.engine.AudioEngineProvider;
import e.u.d0.config.PmConfig;
import e.u.d0.host.ImProvider;
import e.u.d0.host.UrlProvider;
import e.u.d0.message.Message2;
import e.u.d0.message.factory.MessageFactory;
import e.u.d0.message.factory.MessageFactoryRegistry;
import app.chat.repo.MessageDao;
import app.kit.core.KitConfig;
import app.kit.core.impl.DefaultKitDelegate;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class ChatManager {
    /**
     * Last engine returned by createSoundEffects.
     */
    public AudioEngine soundEffectsCache;
    public static volatile ChatManager instance;
    public ComponentFactory roomModule;
    public boolean enabled = true;
    public ImProvider dataFactory;
    public ContextCallback<User> userCallback;
    public ContextCallback<JSONObject> jsonCallback;
    public GiftDisplayCallback giftHandler;
    public UrlProvider appConfig;
    public UrlProvider secondaryConfig;
    public ChatNavigator conversationFactory = new ChatNavigatorImpl();
    /**
     * Defaults to a no-op callback; setNetworkFactory ignores null, so this is never replaced by
     * null.
     */
    public MessageSendCallback networkFactory = new NoOpMessageSendCallback();
    public PrivateChatTransfer messageHelper;
    public PermissionChecker roomManager;
    /**
     * Held weakly so a bound presenter can be collected; once it is, sendMessage falls back to the
     * DAO.
     */
    public WeakReference<ConversationPresenter> presenterRef;
    public MessageDao messageQueue = new MessageDao();
    public AudioEngineProvider soundEffects;

    public ChatManager() {
        // Installs the default kit delegate once, when the singleton is first created.
        KitConfig.setDelegate(new DefaultKitDelegate());
    }

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    public ChatNavigator getConversationFactory() {
        return this.conversationFactory;
    }

    public MessageSendCallback getNetworkFactory() {
        return this.networkFactory;
    }

    public PrivateChatTransfer getMessageHelper() {
        // Created on first request and reused afterwards.
        if (this.messageHelper == null) {
            this.messageHelper = new PrivateChatTransferImpl();
        }
        return this.messageHelper;
    }

    public AudioEngine createSoundEffects() {
        AudioEngine audioEngine;
        AudioEngineProvider audioEngineProvider = this.soundEffects;
        // Each call asks the provider again; without one, a NoopSdkFactory whose methods do
        // nothing is used.
        if (audioEngineProvider != null) {
            audioEngine = audioEngineProvider.getEngine();
        } else {
            audioEngine = new NoopSdkFactory();
        }
        this.soundEffectsCache = audioEngine;
        return audioEngine;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isRoomReady() {
        PermissionChecker permissionChecker = this.roomManager;
        // False when no permission checker was configured.
        return permissionChecker != null && permissionChecker.hasPermission();
    }

    public void dispatchInit() {
        PermissionChecker permissionChecker = this.roomManager;
        if (permissionChecker != null) {
            permissionChecker.requestPermission();
        }
    }

    public void sendMessage(Message2 m2) {
        WeakReference<ConversationPresenter> ref = this.presenterRef;
        ConversationPresenter presenter = ref != null ? ref.get() : null;
        // Messages sent with no live presenter are queued in the DAO instead of being dropped.
        if (presenter == null) {
            this.messageQueue.insertMessage(m2);
        } else {
            presenter.showMessage(m2, true);
        }
    }

    public void bindConversation(ConversationPresenter conversationPresenter) {
        // Passing null unbinds: the reference is cleared so later messages go to the DAO.
        if (conversationPresenter != null) {
            this.presenterRef = new WeakReference<>(conversationPresenter);
        } else if (this.presenterRef != null) {
            this.presenterRef.clear();
            this.presenterRef = null;
        }
    }

    public static class Builder {
        public ChatManager build() {
            return ensureInitialized();
        }

        public final ChatManager ensureInitialized() {
            // setDataFactory must be called before build, otherwise IllegalArgumentException is
            // thrown. A component factory set earlier is kept; only a missing one is replaced by
            // ChatComponentFactory.
            if (ChatManager.getInstance().dataFactory != null) {
                if (ChatManager.getInstance().roomModule == null) {
                    ChatManager.getInstance().roomModule = new ChatComponentFactory();
                }
                // The type argument is ignored; the factory wraps the raw data in a
                // ShareRoomMessage.
                MessageFactory shareRoomFactory = (type, data) -> new ShareRoomMessage(data);
                // Registered again on every build, under the same key each time.
                MessageFactoryRegistry.getInstance().register("share_room", shareRoomFactory);
                return ChatManager.getInstance();
            }
            throw new IllegalArgumentException("private message InstanceMessageFactory is null!!");
        }

        public Builder setRoomConfig(ComponentFactory componentFactory) {
            // If this sets null, ensureInitialized replaces it with the default on build.
            ChatManager.getInstance().roomModule = componentFactory;
            return this;
        }

        public Builder setRoomManager(PermissionChecker permissionChecker) {
            ChatManager.getInstance().roomManager = permissionChecker;
            return this;
        }

        public Builder setNetworkFactory(MessageSendCallback messageSendCallback) {
            if (messageSendCallback != null) {
                ChatManager.getInstance().networkFactory = messageSendCallback;
            }
            return this;
        }

        public Builder setSecondaryConfig(UrlProvider urlProvider) {
            ChatManager.getInstance().secondaryConfig = urlProvider;
            return this;
        }

        public Builder setGiftHandler(GiftDisplayCallback giftDisplayCallback) {
            ChatManager.getInstance().giftHandler = giftDisplayCallback;
            return this;
        }

        public Builder setJsonConfig(UrlProvider urlProvider) {
            // Goes to PmConfig rather than to a ChatManager field.
            PmConfig.getInstance().setUrlProvider(urlProvider);
            return this;
        }

        public Builder setDataFactory(ImProvider instanceMessageFactory) {
            ChatManager.getInstance().dataFactory = instanceMessageFactory;
            return this;
        }

        public Builder setJsonCallback(ContextCallback<JSONObject> contextCallback) {
            ChatManager.getInstance().jsonCallback = contextCallback;
            return this;
        }

        public Builder setUserCallback(ContextCallback<User> contextCallback) {
            ChatManager.getInstance().userCallback = contextCallback;
            return this;
        }

        public Builder registerHandler(String str, MessageFactory messageFactory) {
            // Registers immediately with the global registry, independent of build.
            MessageFactoryRegistry.getInstance().register(str, messageFactory);
            return this;
        }

        public Builder setAppConfig(UrlProvider urlProvider) {
            ChatManager.getInstance().appConfig = urlProvider;
            return this;
        }

        public Builder setSoundEffects(@NonNull AudioEngineProvider audioEngineProvider) {
            // Read on each createSoundEffects call, so setting it later changes which engine the
            // next call returns.
            ChatManager.getInstance().soundEffects = audioEngineProvider;
            return this;
        }
    }
}
