/*
 * Opens the family detail screen through ARouter for a stored family id and source tag.
 */
package family.util;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivotec.domain.Family;

public final class FamilyDetailClickListener implements View.OnClickListener {
    public final String familyId;
    public final String from;

    /**
     * familyId comes from the second constructor argument.
     */
    public FamilyDetailClickListener(String familyId, String familyId2, String from) {
        this.familyId = familyId2;
        this.from = from;
    }

    @Override
    public final void onClick(View view) {
        // Navigates only when both the id and the source tag are non-empty; the Family passed
        // under mFamily has only its id set here.
        if (!TextUtils.isEmpty(this.familyId) && !TextUtils.isEmpty(this.from)) {
            Family family = new Family(null, null, null, null, null, 0, 0, 0, null, 0, 0, null, 4095, null);
            family.setFamilyId(this.familyId);
            ARouter.getInstance().build("/family/detail").withParcelable("mFamily", family).withString("from", this.from).navigation();
        }
    }
}
