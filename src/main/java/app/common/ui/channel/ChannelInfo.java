package app.common.ui.channel;

import java.io.File;

import apk.channel.ApkChannelLoader;
import apk.channel.ApkChannelReader;
import app.core.ui.context.AppContextHolder;

/**
 * The channel the installed APK was packed for, read from its signing block on first use; "" when
 * it carries none.
 */
public class ChannelInfo {

    public static ChannelInfo instance;

    public String channel = "";
    public String channelName = "";

    public static synchronized ChannelInfo getInstance() {
        if (instance == null) {
            instance = new ChannelInfo();
            try {
                String channel = ApkChannelReader.readChannel(new File(ApkChannelLoader.getApkPath(AppContextHolder.getContext())));
                if (channel != null) {
                    instance.channel = channel;
                    instance.channelName = channel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }
}
