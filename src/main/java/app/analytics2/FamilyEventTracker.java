/*
 * Static helpers that report family management actions as analytics events through the inherited
 * sendEvent. Methods without parameters use the single-argument sendEvent, which passes
 * Bundle.EMPTY. The others build a Bundle of family ids, member identities and outcome flags. The
 * two entry methods drop the event when their source is empty, and no state is kept between calls.
 */
package app.analytics2;

import android.os.Bundle;
import android.text.TextUtils;

public final class FamilyEventTracker extends EventTracker {


    public static void cancelAdmin() {
        sendEvent("family_cancel_admin");
    }

    public static void cancelCoCaptain() {
        sendEvent("family_cancel_co-captain");
    }

    /**
     * success is stored as a boolean result. cost is reduced to is_spend_coin, which is true only
     * when cost > 0: cost 0 or a negative value gives false and cost 100 gives true. The amount
     * itself is not sent.
     */
    public static void createFamily(boolean success, String tag, String familyName, String familyId, int cost) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", success);
        bundle.putString("family_tag", tag);
        bundle.putString("family_name", familyName);
        bundle.putBoolean("is_spend_coin", cost > 0);
        bundle.putString("family_id", familyId);
        sendEvent("family_create", bundle);
    }

    public static void dissolveFamily(String familyId) {
        Bundle bundle = new Bundle();
        bundle.putString("family_id", familyId);
        sendEvent("family_dissolve", bundle);
    }

    public static void enterFamilyHomepage(String from, String id) {
        // TextUtils.isEmpty treats both null and "" as empty, so nothing is logged without a
        // source. id is not checked and may be stored as null.
        if (TextUtils.isEmpty(from)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("family_id", id);
        sendEvent("family_enter_homepage", bundle);
    }

    public static void enterFamilyRequest(String from, String id) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("family_id", id);
        sendEvent("family_enter_request", bundle);
    }

    /**
     * venueName is sent as family_identity and roomId as family_id, the same layout as
     * inviteFamilyUser.
     */
    public static void exitFamily(String venueName, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("family_identity", venueName);
        bundle.putString("family_id", roomId);
        sendEvent("family_exit", bundle);
    }

    public static void inviteFamilyUser(String venueName, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("family_identity", venueName);
        bundle.putString("family_id", roomId);
        sendEvent("family_invite_user", bundle);
    }

    /**
     * from is fixed to family_page rather than taken from the caller.
     */
    public static void joinFamily(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("family_id", id);
        bundle.putString("from", "family_page");
        sendEvent("family_join", bundle);
    }

    /**
     * agree fills the boolean result, while the familyName flag chooses is_agree "agree" or
     * "refuse". The two values are set independently.
     */
    public static void familyJoinRequest(boolean agree, String venueName, String roomId, boolean familyName) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", agree);
        bundle.putString("family_identity", venueName);
        bundle.putString("family_id", roomId);
        bundle.putString("is_agree", familyName ? "agree" : "refuse");
        sendEvent("family_join_request", bundle);
    }

    public static void familyBanUser(boolean result, String familyIdentity, String familyId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", result);
        bundle.putString("family_identity", familyIdentity);
        bundle.putString("family_id", familyId);
        sendEvent("family_ban_user", bundle);
    }


    public static void setAdmin() {
        sendEvent("family_set_admin");
    }

    public static void setCoCaptain() {
        sendEvent("family_set_co-captain");
    }

    /** A member made a room host (the member screen's add-host action). */
    public static void trackJoinFamily() {
        sendEvent("family_set_host");
    }
}
