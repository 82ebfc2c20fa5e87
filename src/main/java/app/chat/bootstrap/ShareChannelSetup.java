package app.chat.bootstrap;

import app.share.ShareHandler;
import app.share.twitter.TwitterShare;
import e.u.share.target.ShareRegistry;
import e.u.share.target.app.FacebookShareTarget;
import e.u.share.target.app.InstagramShareTarget;
import e.u.share.target.app.WhatsappShareTarget;

/**
 * Registers where content can be shared: a chat in the app (offered when a share marks it ready),
 * the apps, and last "Others" (the system chooser).
 */
public class ShareChannelSetup {

    public static void registerShareChannels() {
        new ShareRegistry.Builder()
                .addTarget("chat", new ShareHandler())
                .addTarget("Whatsapp", new WhatsappShareTarget())
                .addTarget("Facebook", new FacebookShareTarget())
                .addTarget("Instagram", new InstagramShareTarget())
                .addTarget("Twitter", new TwitterShare())
                .build();
    }
}
