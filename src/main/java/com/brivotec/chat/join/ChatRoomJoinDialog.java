/*
 * Shows a full-screen, bottom-anchored dialog with a chat room's details, its owner, a follow
 * button, a join button, and two user tabs (online users and members). The room context comes from
 * the ChatRoomView that show() binds into expBoardHelper. onViewCreated binds views, registers on
 * EventBus, attaches the presenter and starts the fetches. The presenter answers through the
 * ChatRoomJoinMvpView callbacks, which restyle the join button, fill the member list and set the
 * tab counts. For the room owner, the joined-user fetch is followed by an applicant fetch, whose
 * result becomes a synthetic first list entry; onDestroyView undoes the setup.
 */
package com.brivotec.chat.join;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.fragment.ChatRoomUserFragment;
import com.brivotec.chat.chatroom.fragment.ChatRoomUserRefreshFragment;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.exp.ChatRoomExpBoardHelper;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomExp;
import com.brivotec.domain.ChatUser;
import com.brivotec.user.domain.User;

import app.chat.analytics.EventTracker;
import app.chat.config2.ChatConfig;
import app.ui.binding.RoomInfoBinding;
import app.chatroom.join.ChatRoomJoinPresenter;
import app.chat.adapter.ChatUserAdapter;
import app.chat.room.util.ColorCache;
import app.push.model.RoomMessage;
import app.push.model.UserPosition;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.mode.ChatModeFactory;
import app.report.dialog.ReportUserDialog;
import chat.ui.mode.ChatTabMode;
import app.tab.appbar.TabViews;
import app.vip.badge.VipBadgeView;
import game.bridge.GameManager;
import app.callback4.Callback;
import app.error2.RequestError;
import app.core.ui.adapter.TabPagerAdapter;
import e.u.session.ChatUserHolder;
import user.level.UserLevelUtils;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 申请加入房间的dialog
 */
public class ChatRoomJoinDialog extends DialogFragment implements ChatRoomJoinMvpView {

    /**
     * Created in the constructor so that show() can bind the ChatRoomView before any lifecycle
     * callback; getChatRoomView and getRoomId read through it.
     */
    public ChatRoomExpBoardHelper expBoardHelper;
    public ChatRoomJoinPresenter presenter;
    public RoomInfoBinding binding;
    /**
     * Index order must match the fragment order in createPagerAdapter: 0 is the online refresh
     * fragment and 1 the members fragment; updateTabCount uses its pos argument as an index here.
     */
    public int[] tabTitles = new int[]{R.string.online, R.string.members};
    public ChatRoomUserRefreshFragment refreshFragment;
    public ChatRoomUserFragment userFragment;
    /**
     * Follow state shown on tvFollow; it is written only by updateFollowStatus and read by
     * toggleFollow to pick which GameManager call to make.
     */
    public boolean followed;
    /**
     * Created lazily by showLoading.
     */
    public ProgressDialog loadingDialog;

    public ChatRoomJoinDialog() {
        this.expBoardHelper = new ChatRoomExpBoardHelper();
    }

    /**
     * Returns null without showing anything if either argument is null; the view is bound before
     * show() so onViewCreated can already read the room.
     */
    public static ChatRoomJoinDialog show(FragmentActivity activity, ChatRoomView chatRoomView) {
        if (chatRoomView == null || activity == null) {
            return null;
        }
        ChatRoomJoinDialog dialog = new ChatRoomJoinDialog();
        dialog.expBoardHelper.bindView(chatRoomView);
        dialog.show(activity.getSupportFragmentManager(), "join");
        return dialog;
    }

    /**
     * Does nothing when the room view offers no host activity; OK logs the quit and asks the
     * presenter to leave, with the result arriving in onQuitJoinedRoomComplete.
     */
    public final void showConfirmDropOutDialog() {
        ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.confirm_drop_out_join);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            EventTracker.joinRoomQuit(getRoomId());
            presenter.quitJoinedRoom(getRoomId());
        });
        builder.setNegativeButton(R.string.cancel, null);
        DialogUtils.showDialog(builder.create());
    }

    /**
     * Status 1 (joined) makes a click ask to drop out, and 0 (applied) makes a click cancel the
     * application; any other value, such as the 2 and 3 passed after cancel and quit, shows the
     * join request action. Each branch replaces the previous click listener.
     */
    public final void updateJoinButton(int status) {
        switch (status) {
            default:
                binding.tvJoin.setBackgroundResource(R.drawable.bg_guide_gradient_green_light2drak);
                binding.tvJoin.setText(getString(R.string.chat_room_join));
                binding.tvJoin.setOnClickListener(v -> presenter.requestJoinRoom(getRoomId()));
                break;
            case 1:
                binding.tvJoin.setBackgroundResource(R.drawable.bg_chat_room_online);
                binding.tvJoin.setText(getString(R.string.chat_room_joined));
                binding.tvJoin.setOnClickListener(v -> showConfirmDropOutDialog());
                break;
            case 0:
                binding.tvJoin.setBackgroundResource(R.drawable.bg_guide_gradient_green_light2drak);
                binding.tvJoin.setText(getString(R.string.applied));
                binding.tvJoin.setOnClickListener(v -> {
                    EventTracker.joinRoomCancelApply(getRoomId());
                    presenter.cancelJoinRoom(getRoomId());
                });
                break;
        }
    }

    public ChatRoomView getChatRoomView() {
        return expBoardHelper.getChatRoomView();
    }

    public String getRoomId() {
        return expBoardHelper.getChatRoomView().getRoomId();
    }

    /**
     * Posts the owner on EventBus only when the room has one.
     */
    public final void openOwnerProfile() {
        if (getChatRoomView().getRoomOwner() != null) {
            UserPosition position = new UserPosition(getChatRoomView().getRoomOwner(), 4097);
            EventBus.getDefault().post(position);
        }
    }

    /**
     * The reporter is the current chat user and the content is the room id; a successful submit
     * posts a ChatTabMode with -1, dismisses this dialog and closes the room activity held by
     * FloatWindowManager, if any.
     */
    public final void reportRoom() {
        ReportUserDialog.ReportArgs args = new ReportUserDialog.ReportArgs(R.array.chat_room_report_reason, R.array.chat_room_report_reason_index);
        args.setUser(ChatUserHolder.getInstance().getChatUser());
        args.setContent(getChatRoomView().getRoomId());
        ReportUserDialog.showReport(getContext(), args).setListener(new ReportUserDialog.OnSubmitListener() {
            @Override
            public void onSubmit() {
                EventBus.getDefault().post(new ChatTabMode(-1, getChatRoomView().getRoomId()));
                dismissAllowingStateLoss();
                ChatRoomActivity activity = FloatWindowManager.getInstance().getDialogActivity();
                if (activity != null) {
                    activity.closeRoom();
                }
            }
        });
    }

    /**
     * Relies on the custom tab views installed by setupTabs. For example, count 12 at pos 1 gives
     * the members string followed by " (12)", while a count of 0 or less shows the bare title;
     * Locale.US keeps the digits ASCII.
     */
    public final void updateTabCount(int count, int pos) {
        TabLayout.Tab tab = binding.tabLayoutJoin.getTabAt(pos);
        if (tab != null) {
            TextView tvTabName = tab.getCustomView().findViewById(R.id.tv_tab_name);
            String title;
            if (count > 0) {
                title = String.format(Locale.US, "%s (%d)", getString(tabTitles[pos]), count);
            } else {
                title = getString(tabTitles[pos]);
            }
            tvTabName.setText(title);
        }
    }

    /**
     * Hidden for the owner; otherwise the initial state is read from the owner's online flag,
     * which updateFollowStatus also writes.
     */
    public final void refreshFollowVisibility() {
        boolean visible = !getChatRoomView().isRoomOwner();
        if (visible) {
            binding.tvFollow.setVisibility(View.VISIBLE);
            User roomOwner = getChatRoomView().getRoomOwner();
            updateFollowStatus(roomOwner != null && roomOwner.online);
        } else {
            binding.tvFollow.setVisibility(View.GONE);
        }
    }

    public final void setTabSelected(TabLayout.Tab tab, boolean isSelected) {
        TabViews.setTabStyleAnimated(tab.getCustomView(), isSelected, 14, R.color.color_333333, true);
    }

    @Override
    public void dimissLoading() {
        if (loadingDialog != null) {
            DialogUtils.dismissDialog(loadingDialog);
        }
    }

    @Override
    public void fetchJoinApplicantListComplete(RequestError error, List<ChatUser> users) {
        // A null adapter or a null list leaves the view unchanged.
        ChatUserAdapter adapter = userFragment.getAdapter();
        if (adapter == null || users == null) {
            return;
        }
        ChatUser joinCompleteUser = buildJoinRequestUser(users);
        List<ChatUser> userList = adapter.getItems();
        // The synthetic JOIN_REQUEST_ID entry is kept at index 0: it is replaced if already
        // present, otherwise inserted, so repeated fetches don't stack copies; the adapter's own
        // list is edited, then notified.
        if (CollectionUtils.isNotEmpty(userList) && "JOIN_REQUEST_ID".equals(userList.get(0).id)) {
            // replace
            userList.set(0, joinCompleteUser);
        } else {
            userList.add(0, joinCompleteUser);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty list leaves the flag untouched; with a stored timestamp of 1000 and a first
     * applicant join time of 1500, the flag becomes true.
     */
    public final void setUserRankFlag(List<ChatUser> waitingUsers, ChatUser joinCompleteUser) {
        if (CollectionUtils.isNotEmpty(waitingUsers)) {
            ChatUser user = waitingUsers.get(0);
            // flag the entry when the first applicant is newer than the stored timestamp of this room
            joinCompleteUser.setInRoom(ChatConfig.getInstance().getTimestamp(getRoomId()) < user.getJoinTime());
        }
    }

    public final PagerAdapter createPagerAdapter() {
        // Assigning both fields here matters because later presenter callbacks use userFragment;
        // setupTabs runs this from onViewCreated, before any fetch is started.
        refreshFragment = createRefreshFragment();
        userFragment = createUserFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(refreshFragment);
        fragments.add(userFragment);
        String[] titles = new String[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            titles[i] = getString(tabTitles[i]);
        }
        return new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
    }

    @Override
    public void onCancelJoinRoomComplete(RequestError error, boolean success) {
        // Errors are not shown; 2 falls to the default branch, so the button goes back to offering
        // a join.
        if (success) {
            updateJoinButton(2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_chat_room_join, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops RoomMessage events from reaching a view being torn down; the
        // presenter attached in onViewCreated is detached last.
        EventBus.getDefault().unregister(this);
        expBoardHelper.unbindView();
        dimissLoading();
        presenter.detach();
    }

    /**
     * The method name makes greenrobot EventBus deliver on the main thread; only type 3 messages
     * trigger a reload of joined users.
     */
    public void onEventMainThread(RoomMessage message) {
        if (message.type == 3) {
            presenter.fetchJoinedUsers(getRoomId());
        }
    }

    @Override
    public void onFetchJoinedUsersComplete(RequestError error, List<ChatUser> users) {
        // A null list still updates the fragment and gives a members count of 0; only the owner
        // goes on to load join applicants.
        userFragment.updateUsers(users);
        updateTabCount(users != null ? users.size() : 0, 1);
        if (getChatRoomView().isRoomOwner()) {
            presenter.fetchJoinApplicants(getRoomId());
        }
    }

    @Override
    public void onFetchUserJoinRoomStatusComplete(RequestError error, int status) {
        updateJoinButton(status);
    }

    @Override
    public void onQuitJoinedRoomComplete(RequestError error, boolean success) {
        // Passing 3 reaches the default join look, and the member list is reloaded because
        // membership changed.
        if (success) {
            updateJoinButton(3);
            presenter.fetchJoinedUsers(getRoomId());
        }
    }

    @Override
    public void onRequestJoinRoomComplete(RequestError error, boolean success) {
        // Only codes 82001 and 82002 get a long toast (limit reached and already joined strings);
        // other error codes return silently. Success is checked only when there is no error or no
        // context.
        if (error != null && getContext() != null) {
            String toastMsg;
            switch (error.code) {
                case 82001:
                    toastMsg = getContext().getString(R.string.joiner_limit_up);
                    break;
                case 82002:
                    toastMsg = getContext().getString(R.string.u_are_joined);
                    break;
                default:
                    return;
            }
            ToastUtils.showLong(getContext(), toastMsg);
        } else if (success) {
            updateJoinButton(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Bottom gravity with match-parent size and no background lets the layout fill the
            // screen; its transparentView dismisses on tap.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The binding is needed by every later step, and the presenter must be attached before
        // loadRoomData starts fetches.
        binding = RoomInfoBinding.bind(view);
        EventBus.getDefault().register(this);
        presenter = new ChatRoomJoinPresenter();
        presenter.attach(getContext(), this);

        binding.transparentView.setOnClickListener(v -> dismiss());
        binding.roomOwnerContainer.setOnClickListener(v -> openOwnerProfile());
        binding.tvFollow.setOnClickListener(v -> toggleFollow());
        setupTabs();
        ChatRoom room = getChatRoomView().getChatRoomObj();

        VipBadgeView badgeView = new VipBadgeView(getView());
        // Room details are filled and fetches started only when the room object exists.
        if (room != null) {
            Glide.with(AppContextHolder.get()).load(room.name).into(binding.rivRoomIcon);
            Glide.with(AppContextHolder.get()).load(room.ownerAvatar).into(binding.civOwnerAvatar);
            binding.tvRoomName.setText(room.name);
            binding.tvOwnerName.setText(room.ownerName);
            String url = ChatRoomExp.formatIconUrl(room.level);
            Glide.with(AppContextHolder.get()).load(url).into(binding.ivExpLevel);
            binding.tvRoomId.setText(("ID: " + room.displayId));
            loadRoomData(room);
        }

        // The owner gets no join button.
        if (getChatRoomView().isRoomOwner()) {
            binding.tvJoin.setVisibility(View.GONE);
        }
        refreshFollowVisibility();

        ChatUser roomUser = getChatRoomView().getRoomOwner();
        if (roomUser != null) {
            UserLevelUtils.bindLevelBadge(binding.tvUserLevel, roomUser.level);
            badgeView.setBadgeUrl(roomUser.getVipInfo().badgeUrl);
            int vipColor = ColorCache.getInstance().parseColorOrRes(roomUser.getVipInfo().nameColor, R.color.color_333333);
            binding.tvOwnerName.setTextColor(vipColor);
        }
        binding.btnReportRoom.setOnClickListener(v -> reportRoom());

        // The experience board and room info group appear only in game mode.
        if (ChatModeFactory.getInstance().isGameMode()) {
            expBoardHelper.setup(view);
            binding.groupRoomInfo.setVisibility(View.VISIBLE);
        }
    }

    public final ChatRoomUserFragment createUserFragment() {
        ChatRoom room = getChatRoomView().getChatRoomObj();
        // Falls back to an empty room id when the room object is absent.
        return ChatRoomUserFragment.newInstance(room != null ? room.roomId : "", 4113, new ArrayList<>());
    }

    public final ChatRoomUserRefreshFragment createRefreshFragment() {
        ChatRoom room = getChatRoomView().getChatRoomObj();
        return ChatRoomUserRefreshFragment.newInstance(room != null ? room.roomId : "", 4101, new ArrayList<>());
    }

    /**
     * Starts two independent fetches: the joined users, and the current room user's join status,
     * with an empty id when there is no room user.
     */
    public final void loadRoomData(ChatRoom room) {
        presenter.fetchJoinedUsers(room.roomId);
        User user = getChatRoomView().getRoomUser();
        presenter.fetchUserJoinStatus(room.roomId, user != null ? user.id : "");
    }

    /**
     * Builds the placeholder that fetchJoinApplicantListComplete finds by its JOIN_REQUEST_ID id;
     * it carries a copy of the applicants in its extras under request_user_list.
     */
    public final ChatUser buildJoinRequestUser(List<ChatUser> waitingUsers) {
        ChatUser user = new ChatUser("JOIN_REQUEST_ID", "");
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("request_user_list", new ArrayList<>(waitingUsers));
        user.setExtras(bundle);
        setUserRankFlag(waitingUsers, user);
        return user;
    }

    @Override
    public void showLoading() {
        // The progress dialog is built once, only while an activity is present.
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = new ProgressDialog(getActivity());
        }
        DialogUtils.showDialog(loadingDialog);
    }

    /**
     * The click is tracked first; the callback toggles the shown state only when it receives true.
     * When already followed, checkAccess is used, otherwise verifyAccess with the room id.
     */
    public final void toggleFollow() {
        ChatRoomView roomView = getChatRoomView();
        String roomId = roomView.getRoomId();
        EventTracker.clickFollowRoomOwner(roomId);
        String ownerId = roomView.getRoomOwnerId();
        Callback<Boolean> callback = (ex, flag) -> {
            if (flag != null && flag) {
                updateFollowStatus(!followed);
            }
        };
        if (followed) {
            GameManager.getInstance().checkAccess(ownerId, "join_chatroom", callback);
        } else {
            GameManager.getInstance().verifyAccess(ownerId, "join_chatroom", roomId, callback);
        }
    }

    public final void setupTabs() {
        binding.viewPager.setAdapter(createPagerAdapter());
        // setupWithViewPager creates the tabs from the adapter titles, so custom views can only be
        // attached after it; each tab view is tagged with its string resource.
        binding.tabLayoutJoin.setupWithViewPager(binding.viewPager);

        for (int i = 0; i < tabTitles.length; i++) {
            int tabRes = tabTitles[i];
            View tabView = TabViews.createTab(getContext(), getString(tabRes));
            tabView.setTag(tabRes);
            binding.tabLayoutJoin.getTabAt(i).setCustomView(tabView);
        }

        binding.tabLayoutJoin.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A listener added after setup isn't told about the tab already current, so tab 0 is
        // styled as selected by hand.
        setTabSelected(binding.tabLayoutJoin.getTabAt(0), true);
        updateOnlineCount();
    }

    /**
     * Sets the field even without an owner; with an owner it also writes the owner's online flag,
     * restyles the button and posts the owner on EventBus.
     */
    public void updateFollowStatus(boolean followed) {
        this.followed = followed;
        ChatUser roomOwnerUser = getChatRoomView().getRoomOwner();
        if (roomOwnerUser != null) {
            roomOwnerUser.online = this.followed;
            binding.tvFollow.setBackgroundResource(roomOwnerUser.online ? R.drawable.bg_join_followed_user : R.drawable.bg_join_follow_user);
            binding.tvFollow.setText(getString(this.followed ? R.string.followed : R.string.follow));
            binding.tvFollow.setTextColor(getResources().getColor(this.followed ? R.color.color_cccccc : R.color.ui_color_ffffff));
            UserPosition position = new UserPosition(roomOwnerUser, 4100);
            EventBus.getDefault().post(position);
        }
    }

    /**
     * Tab 0 shows the room view's online count.
     */
    public void updateOnlineCount() {
        updateTabCount(getChatRoomView().getOnlineCount(), 0);
    }
}
