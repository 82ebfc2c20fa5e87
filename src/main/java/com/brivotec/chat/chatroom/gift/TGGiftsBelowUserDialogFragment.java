/*
 * A variant of the gift dialog that uses the bottom layout and also notifies a UserDetailListener
 * each time dismissAllowingStateLoss runs.
 */
package com.brivotec.chat.chatroom.gift;

import com.brivotec.chat.R;

import e.u.n.f.o.userdetail.UserDetailListener;

public class TGGiftsBelowUserDialogFragment extends TGGiftsDialogFragment {
    public UserDetailListener dismissListener2;

    public TGGiftsBelowUserDialogFragment() {
        super();
    }

    public TGGiftsBelowUserDialogFragment(UserDetailListener giftsBelowUserDialogFragment$dismissListener) {
        super();
        dismissListener2 = giftsBelowUserDialogFragment$dismissListener;
    }

    @Override
    public int getContentLayout() {
        return R.layout.gift_dialog_fragment_gifts_bottom;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // The listener is null when the fragment is built through the no-argument constructor,
        // which the framework also uses when it re-creates fragments.
        if (dismissListener2 != null) {
            this.dismissListener2.onResult();
        }

    }


}
