package app.contact;

import com.share.max.R;

/**
 * Shown instead of the contact list when the contacts permission is refused.
 */
public class ContactNoPermissionView extends BaseContactView {

    @Override
    public int getLayoutId() {
        return R.layout.contact_no_permission;
    }
}
