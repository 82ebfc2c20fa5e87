/*
 * Blocks one user on behalf of another through PrivateUserRestfulApi, sending both ids with the
 * fixed value "1" and reporting the outcome as a Boolean.
 */
package app.chat.repo;

import com.brivotec.network.api.PrivateUserRestfulApi;

import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.BooleanParser;
import app.chat.sdk.ChatSdk;
import app.user.repository.BooleanCallback;

public class PrivateUserRepository extends BaseRestApi<PrivateUserRestfulApi> {

    public PrivateUserRepository() {
        super(ChatSdk.getAppId());
    }

    public void blockUser2(String me, String user, BooleanCallback callback) {
        this.getApi().blockUser(me, user, "1").enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }
}
