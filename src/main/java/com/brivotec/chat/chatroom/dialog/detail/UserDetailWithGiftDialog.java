/*
 * Hosts the profile card and a gift panel together in one transparent, undimmed bottom window,
 * adding both as child fragments that share this fragment's arguments bundle. It acts as the
 * card's UserDetailListener, so when the card releases its resources the whole wrapper closes.
 * While it exists it listens on the event bus, and a GiftRoomHolder event closes only the card.
 */
package com.brivotec.chat.chatroom.dialog.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.gift.TGGiftsBelowUserDialogFragment;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.fragments.BaseDialogFragment;

import e.u.n.f.o.userdetail.UserDetailListener;
import app.gift.ui.GiftDialogLauncher;
import app.chatroom.main.presenter.FloatWindowManager;
import gift.data.holder.GiftRoomHolder;

import de.greenrobot.event.EventBus;

public class UserDetailWithGiftDialog extends BaseDialogFragment implements UserDetailListener {
    public UserDetailDialog detailDialog;

    @Override
    public void onResult() {
        // Allowing state loss lets the close go through even if the callback arrives after state
        // has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void changeWindowAttrs(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.0f);
    }

    @Override
    public int getContentLayout() {
        return R.layout.dialog_user_detail_with_gift_holder_layout;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Taps on the empty area around the content close the wrapper.
        findViewById(R.id.empty_holder).setOnClickListener(v -> dismiss());

        this.fullScreen = true;
        // The card gets this wrapper as its listener and the same arguments, so it reads the
        // otherProfile and myProfile keys from them.
        this.detailDialog = createDetailDialog();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.container, detailDialog);

        // Added to the same container after the card; a null result means only the card is shown.
        final Fragment giftDialog = createGiftFragment();
        if (giftDialog != null) {
            transaction.add(R.id.container, giftDialog);
        }

        transaction.commitAllowingStateLoss();
    }

    public final Fragment createGiftFragment() {
        Fragment fragment = null;
        try {
            final TGGiftsBelowUserDialogFragment giftDialog = new TGGiftsBelowUserDialogFragment(this);
            // Any Throwable while building the gift panel, including one from a missing arguments
            // bundle, is printed and turns into null.
            fragment = GiftDialogLauncher.buildGiftDialog(FloatWindowManager.getInstance().getRoomView(), (ChatUser) getArguments().getParcelable("otherProfile"), giftDialog);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fragment;
    }

    public final UserDetailDialog createDetailDialog() {
        UserDetailDialog dialog = new UserDetailDialog(this);
        dialog.setArguments(getArguments());
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.no_anim_dialog_style);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to balance the register call in initWidgets.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards the close to the card, so its releaseResources runs even though the card's own
        // dialog was not dismissed.
        if (detailDialog != null) {
            detailDialog.onDismiss(detailDialog.getDialog());
        }
    }

    public void onEventMainThread(GiftRoomHolder holder) {
        if (detailDialog != null) {
            // False skips the card's direct release call, so the listener callback that would
            // close this wrapper is not triggered from here.
            detailDialog.dismissDialog(false);
        }
    }
}
