/*
 * Callbacks a family screen implements so shared code can show family info, bind a room list,
 * invite members and read the title and family id.
 */
package app.family2;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.callback4.Callback;

import com.brivotec.domain.Family;
import com.syvano.TGUser;

import org.json.JSONObject;

public interface FamilyView {

    void showFamilyInfo(Family family, JSONObject vipFamilyConfig);

    /**
     * Returns void and answers through the Callback, so the implementation delivers the count
     * whenever it has it.
     */
    void loadMemberCount(Callback<Integer> callback);

    void bindRoomList(LifecycleOwner viewLifecycle, JSONObject vipFamilyConfig, RecyclerView rv);

    void handleInsufficientBalance();

    String getTitle();

    String getSubtitle();

    void inviteMember(TGUser tgUser, String familyName);

    String getFamilyId();
}
