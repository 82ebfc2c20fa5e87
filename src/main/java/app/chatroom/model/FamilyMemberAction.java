/*
 * Describes one action that can be offered on a family member, pairing an icon, a label resource
 * and an integer type code with the target user. The nested factory is the usual way to build
 * them: each of its methods rejects a null user and fixes the icon, label and type for one action.
 * Instances are immutable, and equality and hashing cover all four fields, so the same action for
 * the same user compares equal.
 */
package app.chatroom.model;

import com.brivotec.family.R;
import com.syvano.TGUser;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FamilyMemberAction {
    public static final ActionFactory factory = new ActionFactory(null);


    public final int iconRes;
    public final int nameRes;
    /**
     * Codes set by the factory: 1 addCoCaptain, 2 deleteCoCaptain, 3 addAdmin, 4 deleteAdmin, 5
     * disbandFamily, 6 leaveFamily, 7 editMember, 8 addHost, 9 removeHost, and -1 kickOut.
     */
    public final int type;

    public final TGUser user;


    public FamilyMemberAction(int iconRes, int nameRes, int type, TGUser user) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.type = type;
        this.user = user;
    }

    /**
     * Same as the four-argument constructor; the marker is ignored.
     */
    public FamilyMemberAction(int iconRes, int nameRes, int type, TGUser user, DefaultConstructorMarker marker) {
        this(iconRes, nameRes, type, user);
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getNameRes() {
        return this.nameRes;
    }

    public final int getType() {
        return this.type;
    }

    public final TGUser getUser() {
        return this.user;
    }

    @Override
    public String toString() {
        return "FamilyMemberAction(iconRes=" + this.iconRes + ", nameRes=" + this.nameRes + ", type=" + this.type + ", user=" + this.user + ")";
    }

    /**
     * A null user contributes 0; e.g. iconRes 1, nameRes 2, type 3 and no user give
     * ((1*31+2)*31+3)*31 = 31806.
     */
    @Override
    public int hashCode() {
        return ((((this.iconRes * 31) + this.nameRes) * 31 + this.type) * 31) + (this.user != null ? this.user.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||
                other instanceof FamilyMemberAction &&
                        this.iconRes == ((FamilyMemberAction) other).iconRes &&
                        this.nameRes == ((FamilyMemberAction) other).nameRes &&
                        this.type == ((FamilyMemberAction) other).type &&
                        Intrinsics.areEqual(this.user, ((FamilyMemberAction) other).user);

    }

    /**
     * Each method throws on a null user, so every action built here carries a user even though the
     * constructor itself accepts null.
     */
    public static final class ActionFactory {
        public ActionFactory() {
        }

        public ActionFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final FamilyMemberAction leaveFamily(TGUser user) {
            Intrinsics.checkNotNullParameter(user, "user");
            // leaveFamily and kickOut share the same icon but differ in label and type code.
            return new FamilyMemberAction(R.drawable.family_ic_kick_out, R.string.family_leave_family, 6, user, null);
        }

        public final FamilyMemberAction editMember(TGUser user) {
            Intrinsics.checkNotNullParameter(user, "user");
            return new FamilyMemberAction(R.drawable.family_ic_edit, R.string.family_edit, 7, user, null);
        }

        public final FamilyMemberAction addHost(TGUser user) {
            Intrinsics.checkNotNullParameter(user, "user");
            return new FamilyMemberAction(R.drawable.ic_action_add_host, R.string.family_add_host, 8, user, null);
        }

        public final FamilyMemberAction removeHost(TGUser user) {
            Intrinsics.checkNotNullParameter(user, "user");
            return new FamilyMemberAction(R.drawable.ic_action_remove_host, R.string.family_del_host, 9, user, null);
        }

        public final FamilyMemberAction kickOut(TGUser user) {
            Intrinsics.checkNotNullParameter(user, "user");
            return new FamilyMemberAction(R.drawable.family_ic_kick_out, R.string.family_delete_user, -1, user, null);
        }

        public final FamilyMemberAction disbandFamily(TGUser user) {
            Intrinsics.checkNotNullParameter(user, "user");
            return new FamilyMemberAction(R.drawable.family_ic_disband, R.string.family_del_family, 5, user, null);
        }

        public final FamilyMemberAction deleteAdmin(TGUser user) {
            Intrinsics.checkNotNullParameter(user, "user");
            return new FamilyMemberAction(R.drawable.family_ic_del_admin, R.string.family_delete_admin, 4, user, null);
        }

        public final FamilyMemberAction addAdmin(TGUser user) {
            Intrinsics.checkNotNullParameter(user, "user");
            return new FamilyMemberAction(R.drawable.family_ic_add_admin, R.string.family_add_admin, 3, user, null);
        }

        public final FamilyMemberAction deleteCoCaptain(TGUser user) {
            Intrinsics.checkNotNullParameter(user, "user");
            return new FamilyMemberAction(R.drawable.family_ic_del_cocaptain, R.string.family_delete_co_captain, 2, user, null);
        }

        public final FamilyMemberAction addCoCaptain(TGUser user) {
            Intrinsics.checkNotNullParameter(user, "user");
            return new FamilyMemberAction(R.drawable.family_ic_add_cocaptain, R.string.family_add_co_captain, 1, user, null);
        }
    }
}
