/*
 * Shows a bottom dialog from which a room starts a battle, either by random match or by inviting
 * another room, and reopens in a retry state after a failed match. The companion factories set the
 * arguments, and the room id, mode and failed flag are read from them lazily. initView binds the
 * layout, attaches the presenter and wires both button sets to onRandomMatchClick or
 * openSearchRoom. Those buttons, and an "invite_room" event posted on the EventBus, all end in
 * startMatch, which asks the presenter to create the battle; the presenter answers through
 * onCreateSuccess or onCreateFailed. initView registers for events and attaches the presenter, and
 * onDestroyView undoes both, so the two must stay paired.
 */
package com.brivotec.chat.chatroom.battle.room.create;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.binding.MatchStatusBinding;
import app.chatroom.battle.BattleEvent;
import app.chatroom.battle.BattleSettings;
import app.chatroom.battle.create.CreateBattlePresenter;
import app.error2.RequestError;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.battle.room.search.RoomBattleSearchRoomDialogFragment;
import com.brivotec.chat.chatroom.battle.room.setting.RoomBattleSettingDialogFragment;
import com.brivotec.chat.chatroom.dialog.BaseRoomBottomDialog;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomBattle;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RoomBattleCreatorDialogFragment extends BaseRoomBottomDialog implements CreateBattleMvpView {
    /**
     * Attached in initView and detached in onDestroyView; the results of its createBattle call
     * come back through the CreateBattleMvpView callbacks of this fragment.
     */
    public final CreateBattlePresenter presenter = new CreateBattlePresenter();
    /**
     * Null until initView binds it; every access in initView checks it and throws if it is still
     * null.
     */
    public MatchStatusBinding binding;
    /**
     * Reads "room_id" on first use and keeps that value; missing arguments, a missing key or a
     * stored null all give an empty string.
     */
    public final Lazy roomIdLazy = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String string;
            Bundle arguments = RoomBattleCreatorDialogFragment.this.getArguments();
            return (arguments == null || (string = arguments.getString("room_id", "")) == null) ? "" : string;
        }
    });
    /**
     * Same rule as roomIdLazy, for "match_mode"; newInstance stores an empty mode, while
     * newInstanceFromBattle stores the battle's mode.
     */
    public final Lazy matchModeLazy = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String string;
            Bundle arguments = RoomBattleCreatorDialogFragment.this.getArguments();
            return (arguments == null || (string = arguments.getString("match_mode", "")) == null) ? "" : string;
        }
    });
    /**
     * False unless the arguments carry "is_match_failed" as true, which among the factories here
     * only newInstanceFromBattle sets.
     */
    public final Lazy matchFailedLazy = LazyKt.lazy(new Function0<Boolean>() {
        @Override
        public final Boolean invoke() {
            Bundle arguments = RoomBattleCreatorDialogFragment.this.getArguments();
            return arguments != null ? arguments.getBoolean("is_match_failed", false) : false;
        }
    });
    /**
     * Created on the first cached lookup, and emptied rather than dropped in onDestroyView.
     */
    public HashMap cachedViews;

    /**
     * Factories that build the fragment with its argument bundle; a fragment made by the bare
     * constructor has no bundle, so its lazy getters return empty strings and false.
     */
    public static final class RoomBattleCreatorCompanion {
        public RoomBattleCreatorCompanion() {
        }

        public RoomBattleCreatorCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Fresh start with an empty mode and the failed flag false, so initView shows the create
         * group.
         */
        public final RoomBattleCreatorDialogFragment newInstance(String roomId) {
            return newInstanceWithState(roomId, false, "");
        }

        /**
         * Writes all three keys into a new bundle; the boolean becomes the failed flag and the
         * second string the match mode.
         */
        public final RoomBattleCreatorDialogFragment newInstanceWithState(String str, boolean z, String str2) {
            RoomBattleCreatorDialogFragment roomBattleCreatorDialogFragment = new RoomBattleCreatorDialogFragment(null);
            Bundle bundle = new Bundle();
            bundle.putString("room_id", str);
            bundle.putString("match_mode", str2);
            bundle.putBoolean("is_match_failed", z);
            roomBattleCreatorDialogFragment.setArguments(bundle);
            return roomBattleCreatorDialogFragment;
        }

        /**
         * Reopens the dialog after a failed battle, using the room id of the battle's current
         * room, its match mode and a true failed flag, so initView shows the retry group with a
         * title chosen by that mode.
         */
        public final RoomBattleCreatorDialogFragment newInstanceFromBattle(RoomBattle roomBattle) {
            String str = roomBattle.getCurRoom().roomId;
            return newInstanceWithState(str, true, roomBattle.getMatchMode());
        }
    }

    /**
     * Finds a view by id under the fragment's root view and memoizes it; with no root view it
     * returns null without caching. A null from findViewById is stored, but the map then returns
     * null for it, so the search runs again next time.
     */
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

    public RoomBattleCreatorDialogFragment() {
    }

    public RoomBattleCreatorDialogFragment(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    @Override
    public int getDialogHeight() {
        return DisplayUtils.dp(260.0f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_create_room_battle;
    }

    @Override
    public void initView(View view) {
        // Registered first so that events posted while the view is live reach onEventMainThread;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
        MatchStatusBinding bind = MatchStatusBinding.bind(view);
        this.binding = bind;
        // Attaches with the application-wide context from AppContextHolder, not the fragment's own
        // context.
        this.presenter.attach(AppContextHolder.get(), this);
        MatchStatusBinding matchStatusBinding = this.binding;
        if (matchStatusBinding != null) {
            // The settings icon opens the room's setting dialog only while the fragment has a
            // fragment manager; otherwise the click does nothing.
            matchStatusBinding.settingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    FragmentManager fragmentManager = RoomBattleCreatorDialogFragment.this.getFragmentManager();
                    if (fragmentManager != null) {
                        RoomBattleSettingDialogFragment.Factory.newInstance(RoomBattleCreatorDialogFragment.this.getRoomId()).show(fragmentManager, "");
                    }
                }
            });
            MatchStatusBinding matchStatusBinding2 = this.binding;
            if (matchStatusBinding2 != null) {
                // The first-time buttons here and the retry buttons below lead to the same two
                // actions: random match and room search.
                matchStatusBinding2.matchModeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        RoomBattleCreatorDialogFragment.this.onRandomMatchClick();
                    }
                });
                MatchStatusBinding matchStatusBinding3 = this.binding;
                if (matchStatusBinding3 != null) {
                    matchStatusBinding3.inviteModeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            RoomBattleCreatorDialogFragment.this.openSearchRoom();
                        }
                    });
                    MatchStatusBinding matchStatusBinding4 = this.binding;
                    if (matchStatusBinding4 != null) {
                        // The retry title depends on the stored mode; see getFailedTipResId.
                        matchStatusBinding4.titleText.setText(getFailedTipResId());
                        MatchStatusBinding matchStatusBinding5 = this.binding;
                        if (matchStatusBinding5 != null) {
                            matchStatusBinding5.subTitle.setText(R.string.room_battle_try_again);
                            MatchStatusBinding matchStatusBinding6 = this.binding;
                            if (matchStatusBinding6 != null) {
                                matchStatusBinding6.matchAgainText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View it) {
                                        RoomBattleCreatorDialogFragment.this.onRandomMatchClick();
                                    }
                                });
                                MatchStatusBinding matchStatusBinding7 = this.binding;
                                if (matchStatusBinding7 != null) {
                                    matchStatusBinding7.inviteAgainText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            RoomBattleCreatorDialogFragment.this.openSearchRoom();
                                        }
                                    });
                                    // Exactly one group ends up visible: the retry group after a
                                    // failed match, the create group otherwise.
                                    if (isMatchFailed()) {
                                        MatchStatusBinding matchStatusBinding8 = this.binding;
                                        if (matchStatusBinding8 != null) {
                                            View view2 = matchStatusBinding8.createGroup;
                                            view2.setVisibility(View.GONE);
                                            MatchStatusBinding matchStatusBinding9 = this.binding;
                                            if (matchStatusBinding9 != null) {
                                                View view3 = matchStatusBinding9.tryAgainGroup;
                                                view3.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                        throw null;
                                    }
                                    MatchStatusBinding matchStatusBinding10 = this.binding;
                                    if (matchStatusBinding10 != null) {
                                        View view4 = matchStatusBinding10.createGroup;
                                        view4.setVisibility(View.VISIBLE);
                                        MatchStatusBinding matchStatusBinding11 = this.binding;
                                        if (matchStatusBinding11 != null) {
                                            View view5 = matchStatusBinding11.tryAgainGroup;
                                            view5.setVisibility(View.GONE);
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // Each nested null check ends in a throw like this one, so a null binding stops initView
        // instead of leaving the listeners half wired.
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        throw null;
    }

    @Override
    public void onCreateSuccess(String matchMode, ChatRoom inviteeChatRoom) {
        // Posts a battleCreated event carrying the mode and the invited room for other listeners,
        // then closes; dismissAllowingStateLoss lets the dismiss go through even after the
        // fragment's state has been saved.
        EventBus.getDefault().post(BattleEvent.Companion.battleCreated(matchMode, inviteeChatRoom));
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreateFailed(RequestError requestError) {
        // Shows the toast only while attached to an activity; the dialog is not dismissed, so its
        // buttons remain available.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ToastUtils.showShort(activity, R.string.chat_room_create_battle_failed);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes initView in turn: the presenter is detached, the EventBus registration is removed
        // and the view cache is cleared.
        super.onDestroyView();
        this.presenter.detach();
        EventBus.getDefault().unregister(this);
        _$_clearFindViewByIdCache();
    }

    /**
     * EventBus calls this on the main thread. Each branch compares the type's hash code and then
     * confirms with equals, so only the exact types "close_create_pager" (dismiss) and
     * "invite_room" (start an invite battle with the event's room) act. Null events, null types
     * and any other type are ignored.
     */
    public final void onEventMainThread(BattleEvent battleEvent) {
        String type = battleEvent != null ? battleEvent.getType() : null;
        if (type != null) {
            int hashCode = type.hashCode();
            if (hashCode != -1503721391) {
                if (hashCode == 1187530151 && type.equals("close_create_pager")) {
                    dismissAllowingStateLoss();
                    return;
                }
                return;
            } else if (type.equals("invite_room")) {
                startMatch("invite", battleEvent.getChatRoom());
                return;
            } else {
                return;
            }
        }
    }

    public final void startMatch(String mode, ChatRoom inviteeChatRoom) {
        // The settings duration is multiplied by 60, so a duration of 5 gives 300. It is sent with
        // the argument room id and the chosen mode, and the outcome arrives through
        // onCreateSuccess or onCreateFailed.
        int duration = BattleSettings.Companion.getInstance().getDuration() * 60;
        String roomId = getRoomId();
        this.presenter.createBattle(mode, roomId, inviteeChatRoom, duration);
    }

    // Bit 2 of the mask means the room argument was left out, so an empty ChatRoom is used.
    public static void startMatch$default(RoomBattleCreatorDialogFragment roomBattleCreatorDialogFragment, String str, ChatRoom chatRoom, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            chatRoom = new ChatRoom();
        }
        roomBattleCreatorDialogFragment.startMatch(str, chatRoom);
    }

    public final String getRoomId() {
        return (String) this.roomIdLazy.getValue();
    }

    public final String getMatchMode() {
        return (String) this.matchModeLazy.getValue();
    }

    /**
     * The mode "invite" picks the invite-failed text; any other mode, including the empty one from
     * newInstance, picks the match-failed text.
     */
    public final int getFailedTipResId() {
        return Intrinsics.areEqual(getMatchMode(), "invite") ? R.string.room_battle_invite_failed : R.string.room_battle_match_failed;
    }

    public final boolean isMatchFailed() {
        return ((Boolean) this.matchFailedLazy.getValue()).booleanValue();
    }

    public final void onRandomMatchClick() {
        // The null room is replaced because 2 & 2 = 2, so startMatch gets mode "random" and a new
        // empty ChatRoom.
        startMatch$default(this, "random", null, 2, null);
    }

    /**
     * Shows the room search dialog on the activity's support fragment manager and returns Unit. It
     * returns null without showing anything when there is no activity or no manager; the callers
     * here ignore the result.
     */
    public final Unit openSearchRoom() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        if (supportFragmentManager == null) {
            return null;
        }
        RoomBattleSearchRoomDialogFragment.Companion.newInstance(getRoomId()).show(supportFragmentManager, "");
        return Unit.INSTANCE;
    }

    public static final RoomBattleCreatorCompanion Companion = new RoomBattleCreatorCompanion(null);
}
