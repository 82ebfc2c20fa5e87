/*
 * Broadcast receiver that ChannelRouter.initialize notifies through onChannelReady once all
 * channels are initialized.
 */
package chat.router;

import android.content.BroadcastReceiver;

public abstract class NetworkReceiver extends BroadcastReceiver {

    abstract public void onChannelReady(MessageChannel messageChannel);
}
