/*
 * Picks each user's list view type from its level3 field, which the adapter matches against types
 * 1281 and 1282.
 */
package family.adapter;

import app.ui.adapter.type.ItemTypeResolver;

import com.syvano.TGUser;

public final class MemberItemTypeResolver<D> implements ItemTypeResolver<TGUser> {
    public static final MemberItemTypeResolver INSTANCE = new MemberItemTypeResolver();

    @Override
    public final int getType(TGUser tGUser) {
        return tGUser.level3;
    }
}
