/*
 * Fetches a family's contribution ranking over REST from the app's base url and hands it on as a
 * list of users.
 */
package app.family;

import com.brivotec.network.FamilyRankApi;
import com.syvano.TGUser;

import app.callback4.Callback;
import app.chat.json.ClanMemberParser;
import app.core.config.ApiConstants;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

import java.util.List;

/** The members of a family ranked by contribution. */
public final class FamilyRankRepo extends BaseRestApi<FamilyRankApi> {

    public FamilyRankRepo() {
        super(ApiConstants.BASE_URL);
    }

    public void fetchFamilyRank2(String familyId, Callback<List<? extends TGUser>> callback) {
        // ClanMemberParser reads the members from the response JSON with no member type given,
        // unlike the applicant list of FamilyRepo.
        getApi().fetchFamilyRank(familyId).enqueue(new JsonObjectCallback<>(callback, json -> ClanMemberParser.getInstance().parseMembers(json)));
    }
}
