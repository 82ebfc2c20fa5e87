/*
 * Static accessors that store a user's family role, family experience and applied-at text in the
 * user's extras under fixed keys. Absent keys read as 0, 0 and an empty string, which cannot be
 * told apart from stored defaults.
 */
package app.core2;

import com.syvano.TGUser;

public final class TGUserExtKt {
    public static final int getFamilyRole(TGUser user) {
        return user.extras.getInt("role", 0);
    }

    public static final void setFamilyRole(TGUser user, int role) {
        user.extras.putInt("role", role);
    }

    public static final long getFamilyExp(TGUser user) {
        return user.extras.getLong("family_exp", 0);
    }

    public static final void setFamilyExp(TGUser user, long exp) {
        user.extras.putLong("family_exp", exp);
    }

    public static final String getAppliedAt(TGUser user) {
        String string = user.extras.getString("applied_at", "");
        return string;
    }

    public static final void setAppliedAt(TGUser user, String value) {
        user.extras.putString("applied_at", value);
    }
}
