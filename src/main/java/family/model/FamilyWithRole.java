/*
 * Immutable pair of a family and a role code, read through getters.
 */
package family.model;

import com.brivotec.domain.Family;

public final class FamilyWithRole {
    public final int role;
    public final Family family;

    public FamilyWithRole(int i, Family family) {
        this.role = i;
        this.family = family;
    }

    public final Family getFamily() {
        return this.family;
    }

    public final int getRole() {
        return this.role;
    }
}
