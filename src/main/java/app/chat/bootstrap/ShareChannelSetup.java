package app.chat.bootstrap;

import app.share.twitter.TwitterShare;
import e.u.share.target.ShareRegistry;
import e.u.share.target.app.FacebookShareTarget;
import e.u.share.target.app.InstagramShareTarget;
import e.u.share.target.app.WhatsappShareTarget;

/**
 * Registers the apps that content can be shared to; "Others" (the system chooser) comes last.
 */
public class ShareChannelSetup {

    public static void registerShareChannels() {
        new ShareRegistry.Builder()
                .addTarget("Whatsapp", new WhatsappShareTarget())
                .addTarget("Facebook", new FacebookShareTarget())
                .addTarget("Instagram", new InstagramShareTarget())
                .addTarget("Twitter", new TwitterShare())
                .build();
    }
}
