/*
 * Fetches the fans rank for a user from the fans service and parses it into a FansRank; the user
 * id goes through nullIfEmpty first.
 */
package app.net.service;

import com.syvano.api.FansRankApi;
import com.syvano.mirarex.FansRank;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.config.ApiConstants;
import app.fans.json.FansRankParser;

public class FansRankRepository extends BaseRestApi<FansRankApi> {
    public FansRankRepository() {
        super(ApiConstants.FANS_SERVICE);
    }

    public void fetchFansRank2(String userId, Callback<FansRank> callback) {
        userId = nullIfEmpty(userId);
        getApi().fetchFansRank(userId).enqueue(new JsonObjectCallback<>(callback, new FansRankParser()));
    }
}
