/*
 * Fetches over REST, from the app's base url, the family a given user belongs to.
 */
package app.family;

import com.brivotec.domain.Family;
import com.brivotec.network.FamilyApi;

import app.callback4.Callback;
import app.chat.json.FamilyParser;
import app.core.config.ApiConstants;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

/** The family that a user belongs to. */
public final class FamilyMineRepo extends BaseRestApi<FamilyApi> {

    public FamilyMineRepo() {
        super(ApiConstants.BASE_URL);
    }

    public void fetchUserFamily(String userId, Callback<Family> callback) {
        // FamilyParser's shared instance turns the response JSON into the Family the callback
        // receives.
        getApi().fetchMyFamily(userId).enqueue(new JsonObjectCallback<>(callback, FamilyParser.getInstance()));
    }
}
