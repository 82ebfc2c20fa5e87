/*
 * Shows, in a bottom dialog, the rooms that have sent battle invitations to one room, and lets the
 * user accept or refuse each one. initView attaches InviteePresenter, sets up a RecyclerView over
 * a DelegateAdapter and asks the presenter for the list of the room id, which is read lazily from
 * the arguments. Accept and refuse actions arrive as BattleEvent posts on the EventBus and are
 * passed to the presenter. The presenter's callbacks then replace the list, drop a refused room,
 * close the dialog after an accepted one, or reload the list and show a toast on failure.
 */
package com.brivotec.chat.chatroom.battle.room.invitee;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.DelegateAdapter;
import app.core.chat.binding.RoomBattleInviteeListBinding;
import app.chatroom.battle.BattleEvent;
import app.chatroom.battle.invitee.InviteePresenter;
import app.chatroom.battle.invitee.InviteeViewHolder;
import app.error2.RequestError;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.BaseRoomBottomDialog;
import com.brivotec.domain.ChatRoom;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RoomBattleInviteeListDialogFragment extends BaseRoomBottomDialog implements RoomBattleInviteeMvpView {

    public final InviteePresenter presenter = new InviteePresenter();
    /**
     * Reads "room_id" once; missing arguments or a missing key give an empty string, which is then
     * what the fetch, agree and refuse calls receive.
     */
    public final Lazy roomIdLazy = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String string;
            Bundle arguments = RoomBattleInviteeListDialogFragment.this.getArguments();
            return (arguments == null || (string = arguments.getString("room_id", "")) == null) ? "" : string;
        }
    });
    /**
     * Holds ChatRoom rows drawn by InviteeViewHolder under view type 0; each fetch replaces its
     * contents in full.
     */
    public final DelegateAdapter<ChatRoom, InviteeViewHolder> adapter = new DelegateAdapter<>();
    public RoomBattleInviteeListBinding binding;
    public HashMap cachedViews;

    public static final class RoomBattleInviteeCompanion {
        public RoomBattleInviteeCompanion() {
        }

        public RoomBattleInviteeCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The only factory shown that sets the room id; a fragment made by the bare constructor
         * uses the empty string.
         */
        public final RoomBattleInviteeListDialogFragment newInstance(String roomId) {
            RoomBattleInviteeListDialogFragment roomBattleInviteeListDialogFragment = new RoomBattleInviteeListDialogFragment(null);
            Bundle bundle = new Bundle();
            bundle.putString("room_id", roomId);
            roomBattleInviteeListDialogFragment.setArguments(bundle);
            return roomBattleInviteeListDialogFragment;
        }
    }

    public View _$_findCachedViewById(int i2) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(i2));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i2);
            this.cachedViews.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public RoomBattleInviteeListDialogFragment() {
    }

    public RoomBattleInviteeListDialogFragment(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    @Override
    public int getDialogHeight() {
        return DisplayUtils.dp(470.0f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_battle_invitee_list;
    }

    @Override
    public void initView(View view) {
        // The presenter is attached before the binding and adapter exist, but fetchInviteeList is
        // called only after the adapter is set on the RecyclerView, so onFetchListSuccess fills an
        // adapter that is already showing.
        EventBus.getDefault().register(this);
        this.presenter.attach(getContext(), this);
        RoomBattleInviteeListBinding bind = RoomBattleInviteeListBinding.bind(view);
        this.binding = bind;
        this.adapter.register(0, R.layout.item_room_battle_invitee, InviteeViewHolder.class);
        RoomBattleInviteeListBinding roomBattleInviteeListBinding = this.binding;
        if (roomBattleInviteeListBinding != null) {
            RecyclerView recyclerView = roomBattleInviteeListBinding.recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(this.adapter);
            this.presenter.fetchInviteeList(getRoomId());
            return;
        }
        // A null binding throws here before the fetch starts.
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.detach();
        EventBus.getDefault().unregister(this);
        _$_clearFindViewByIdCache();
    }

    /**
     * Uses the same hash-then-equals dispatch as the create dialog: "agree_invite" accepts and
     * "refuse_invite" refuses the invitation from the event's room for this room id. Null or other
     * types do nothing.
     */
    public final void onEventMainThread(BattleEvent battleEvent) {
        String type = battleEvent != null ? battleEvent.getType() : null;
        if (type != null) {
            int hashCode = type.hashCode();
            if (hashCode != 697683348) {
                if (hashCode == 1891672060 && type.equals("agree_invite")) {
                    this.presenter.agreeInvitation(getRoomId(), battleEvent.getChatRoom());
                    return;
                }
                return;
            } else if (type.equals("refuse_invite")) {
                this.presenter.refuseInvitation(getRoomId(), battleEvent.getChatRoom());
                return;
            } else {
                return;
            }
        }
    }

    @Override
    public void onAgreeFailed(RequestError requestError, ChatRoom room) {
        // Rebuilds the rows from a fresh fetch rather than editing them, then shows a toast using
        // the application context.
        this.presenter.fetchInviteeList(getRoomId());
        ToastUtils.showShort(AppContextHolder.get(), R.string.room_battle_agree_invite_failed);
    }

    @Override
    public void onAgreeSuccess(boolean z, ChatRoom room) {
        // Closes only when the flag is true; a false flag leaves the list and the dialog as they
        // are.
        if (z) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onFetchListSuccess(List<? extends ChatRoom> result) {
        // Clearing before addAll makes repeated fetches, such as those after a failed accept or
        // refuse, replace the rows instead of appending duplicates.
        this.adapter.clear();
        this.adapter.addAll((List<ChatRoom>) result);
    }

    @Override
    public void onRefuseFailed(RequestError requestError, ChatRoom room) {
        this.presenter.fetchInviteeList(getRoomId());
        ToastUtils.showShort(AppContextHolder.get(), R.string.room_battle_refuse_invite_failed);
    }

    @Override
    public void onRefuseSuccess(boolean z, ChatRoom room) {
        // Removes only the refused room locally rather than refetching the list; with a false flag
        // the row stays.
        if (z) {
            this.adapter.removeItem(room);
        }
    }

    public final String getRoomId() {
        return (String) this.roomIdLazy.getValue();
    }

    public static final RoomBattleInviteeCompanion Companion = new RoomBattleInviteeCompanion(null);
}
