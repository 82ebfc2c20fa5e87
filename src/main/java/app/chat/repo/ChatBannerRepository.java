/*
 * Fetches recharge banners through ChatBannerApi with the fixed key "recharge_banner", and
 * BannerParser turns the object response into a list of ChatBanner for the callback.
 */
package app.chat.repo;

import com.brivotec.domain.ChatBanner;
import com.brivotec.network.api.ChatBannerApi;

import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.chat.json.BannerParser;

import java.util.List;

public class ChatBannerRepository extends BaseRestApi<ChatBannerApi> {

    public ChatBannerRepository() {
        super(GameManager.getInstance().getRoomName());
    }

    public void fetchRechargeBanner2(Callback<List<ChatBanner>> callback) {
        this.getApi().fetchRechargeBanner("recharge_banner").enqueue(new JsonObjectCallback<>(callback, BannerParser.getInstance()));
    }
}
