/*
 * Shows a full-screen dialog listing users who asked to join a chat room and lets the host accept
 * or refuse each one. The list either comes in through show or setRequestList before the view
 * exists, or is fetched by the presenter once the view is created, and both paths end in
 * onFetchJoinApplicantListComplete. Accept and refuse taps arrive as EventBus events carrying the
 * row index, which is kept in position until the presenter's completion callback removes that row.
 * If any accept succeeded, a room message is posted when the view is destroyed.
 */
package com.brivotec.chat.join.request;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;

import app.chat.analytics.EventTracker;
import app.chat.config2.ChatConfig;
import app.chatroom.join.request.ChatRoomJoinRequestPresenter;
import app.chat.adapter.ChatUserAdapter;
import app.push.model.EventMessage;
import app.push.model.RoomMessage;
import app.error2.RequestError;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatRoomJoinRequestDialog extends DialogFragment implements ChatRoomJoinRequestMvpView {
    /**
     * Last list handed to onFetchJoinApplicantListComplete; when it is set before the view exists,
     * onViewCreated shows it instead of fetching.
     */
    public List<ChatUser> applicants;

    /**
     * Held weakly so this dialog does not keep the room view alive; getRoomId checks whether the
     * referent has been collected.
     */
    public WeakReference<ChatRoomView> roomViewRef;

    public ChatUserAdapter adapter;

    public ChatRoomJoinRequestPresenter requestPresenter;

    /**
     * Set by any successful accept and read in onDestroyView to decide whether to post the room
     * message.
     */
    public boolean joined;
    /**
     * Adapter index of the row the last accept or refuse event targeted; the completion callbacks
     * remove this index.
     */
    public int position;

    public ProgressDialog progressDialog;

    /**
     * Passes an empty list, so onViewCreated finds nothing stored and asks the presenter to fetch
     * the applicants.
     */
    public static ChatRoomJoinRequestDialog show(FragmentActivity activity, ChatRoomView roomView) {
        return show(activity, roomView, new ArrayList<ChatUser>());
    }

    public static ChatRoomJoinRequestDialog show(FragmentActivity activity, ChatRoomView roomView, List<ChatUser> applicants) {
        // Returns null without showing anything when either argument is missing, so callers must
        // handle a null dialog.
        if (roomView == null || activity == null) {
            return null;
        }

        ChatRoomJoinRequestDialog requestDialog = new ChatRoomJoinRequestDialog();
        requestDialog.bindRoomView(roomView);
        // Runs before the view exists, so the adapter is still null and this only stores the list
        // for onViewCreated.
        requestDialog.setRequestList(applicants);
        requestDialog.show(activity.getSupportFragmentManager(), "join_request");
        return requestDialog;
    }

    public final void bindRoomView(ChatRoomView roomView) {
        this.roomViewRef = new WeakReference<>(roomView);
    }

    public String getRoomId() {
        // Falls back to an empty id when no room view was bound or it has been collected.
        if (roomViewRef == null || roomViewRef.get() == null) {
            return "";
        }
        return roomViewRef.get().getRoomId();
    }

    public void setRequestList(List<ChatUser> dataList) {
        onFetchJoinApplicantListComplete(null, dataList);
    }

    public final void syncJoinLimit(List<ChatUser> dataList) {
        ChatUser latest;
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }

        // Treats the first entry as the newest request and raises the stored timestamp for this
        // room to its join time, never lowering it; e.g. stored 100 with first join time 150
        // stores 150, while 200 against 150 stores nothing.
        latest = dataList.get(0);
        boolean exceedJoinLimit = ChatConfig.getInstance().getTimestamp(getRoomId()) < latest.getJoinTime();
        if (exceedJoinLimit) {
            ChatConfig.getInstance().putTimestamp(getRoomId(), latest.getJoinTime());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and unregistered in onDestroyView, so onEventMainThread only receives
        // events while the view exists.
        EventBus.getDefault().register(this);

        requestPresenter = new ChatRoomJoinRequestPresenter();
        requestPresenter.attach(getContext(), this);

        view.findViewById(R.id.iv_back).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.transparent_view).setOnClickListener(v -> dismiss());

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ChatUserAdapter(4114, getRoomId());
        recyclerView.setAdapter(adapter);

        // A non-empty list passed in earlier is shown directly; otherwise the presenter fetches it
        // and calls back into onFetchJoinApplicantListComplete.
        if (CollectionUtils.isNotEmpty(applicants)) {
            onFetchJoinApplicantListComplete(null, applicants);
        } else {
            requestPresenter.fetchJoinApplicants(getRoomId());
        }
    }


    @Override
    public void onFetchJoinApplicantListComplete(RequestError error, List<ChatUser> list) {
        this.applicants = list;
        // An empty or null result leaves the current rows untouched, but the list is still stored
        // and the loading dialog still closed.
        if (adapter != null && CollectionUtils.isNotEmpty(list)) {
            syncJoinLimit(list);

            adapter.clear();
            adapter.addAll(list);
        }
        dimissLoading();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_chat_room_join_request, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom gravity with full width and height makes the dialog cover the screen;
            // clearing the background leaves only the inflated layout visible.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(null);
        }
    }

    /**
     * EventBus calls this on the main thread because of its name; event.value is the tapped row's
     * index.
     */
    public void onEventMainThread(EventMessage event) {
        switch (event.type) {
            // agree to the applicant's request
            case 9:
                position = event.value;
                requestPresenter.agreeJoinRequest(getRoomId(), event.user.id);
                break;

            // refuse the applicant's request
            case 10:
                position = event.value;
                EventTracker.joinRoomReject(getRoomId(), event.user.id);
                requestPresenter.refuseJoinRequest(getRoomId(), event.user.id);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAgreeJoinRoomComplete(RequestError error, boolean success) {
        // On success the row saved in position is removed, and joined records that the room
        // message must be posted later.
        if (success) {
            joined = true;
            adapter.remove(position);
            adapter.notifyDataSetChanged();
        } else if (error != null) {
            // The fragment may be detached by the time the result arrives, and without a context
            // no toast can be shown.
            if (getContext() == null) {
                return;
            }

            int msgId;
            switch (error.code) {
                // This code ends the callback without any message.
                case 82000:
                    return;

                case 82001:
                    msgId = R.string.joiner_limit_up;
                    break;

                case 82002:
                    msgId = R.string.this_one_are_joined;
                    break;

                // Any other code gets the generic failure text.
                default:
                    msgId = R.string.joiner_operation_failed;
                    break;
            }
            ToastUtils.showLong(getContext(), getString(msgId));
        }
    }

    @Override
    public void onRefuseUserJoinComplete(boolean success) {
        if (success) {
            adapter.remove(position);
            adapter.notifyDataSetChanged();
        } else {
            if (getContext() == null) {
                return;
            }
            ToastUtils.showLong(getContext(), getString(R.string.joiner_operation_failed));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted before unregistering, and at most once per dialog even after several accepts.
        if (joined) {
            EventBus.getDefault().post(new RoomMessage(3));
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
        // The progress dialog is created once and reused, and can only be created while an
        // activity is attached.
        if (progressDialog == null && getActivity() != null) {
            this.progressDialog = new ProgressDialog(getActivity());
            this.progressDialog.setCanceledOnTouchOutside(false);
        }

        DialogUtils.showDialog(progressDialog);
    }

    @Override
    public void dimissLoading() {
        // Does nothing when loading was never shown, as when setRequestList runs before the view
        // exists.
        if (progressDialog != null) {
            DialogUtils.dismissDialog(progressDialog);
        }
    }

}
