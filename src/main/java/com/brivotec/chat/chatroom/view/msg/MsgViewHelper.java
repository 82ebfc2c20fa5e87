package com.brivotec.chat.chatroom.view.msg;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.ChatInputDialog;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.widgets.ChatLayoutManager;
import com.brivotec.chat.widgets.MentionTextView;
import com.brivotec.domain.ChatBarragePrice;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.brivotec.user.domain.User;

import app.chat.adapter.message.BaseMsgHolder;
import app.chat.adapter.message.MsgAdapter;
import app.chat.analytics.EventTracker;
import app.chat.danmaku.view.DanmakuController;
import app.chat.danmaku.view.DanmakuControllerImpl;
import app.chat.popup.ActionTipManager;
import app.chat.popup.ChatActivityQueue;
import app.chat.popup.MsgQueue;
import app.chat.popup.PopupListener;
import app.chat.support.LegacyRouter;
import app.chatroom.base.RoomSection;
import app.chatroom.config.DynamicChatConfig;
import app.chatroom.model.RoomPanelData;
import app.chatroom.service.RoomApiHolder;
import app.share.upload.UploadResult;
import app.tab.appbar.ChildAttachListener;
import app.util2.DialogUtils;
import e.u.session.ChatUserHolder;
import e.u.ui.CollectionUtils;
import e.u.ui.callback.SimpleTextWatcher;

import java.util.List;

public class MsgViewHelper extends RoomSection implements ChatMsgView, PopupListener {
    /**
     * 最近可见item的位置
     */
    public int lastVisiblePosition;

    /**
     * 互动消息输入框
     */
    public MentionTextView commentInput;

    /**
     * 互动消息输入框-发送按钮
     */
    public ImageView sendButton;

    /**
     * 消息队列
     */
    public MsgQueue msgQueue = new MsgQueue();


    /**
     * 最近入队的消息是否由当前用户发送
     */
    public boolean isSenderBlocked;

    /**
     * 消息列表
     */
    public RecyclerView commentList;
    public TextView unreadCountView;
    public MsgAdapter commentAdapter;
    public ChatLayoutManager layoutManager;
    public View unreadView;
    public ChatInputDialog inputDialog;

    /**
     * 小弹窗消息
     */
    public ActionTipManager roomPresenter;
    /**
     * 发消息的服务
     */
    public ChatMsgPresenter presenter;
    /**
     * 消息弹幕
     */
    public DanmakuController danmakuQueue;
    /**
     * 房间活动
     */
    public ChatActivityQueue roomActivityHelper;

    /**
     * 未读消息的数量
     */
    public int unreadCount;
    public ChatUser targetUser;
    public View collapseView;
    public ChatBarragePrice barragePrice;

    public MsgViewHelper() {
        presenter = new ChatMsgPresenter();
        danmakuQueue = new DanmakuControllerImpl();
        roomActivityHelper = new ChatActivityQueue();
        unreadCount = 0;
        isSenderBlocked = false;
    }


    /*
     * 延迟打开弹幕
     * */
    public final void startDanmakuDelayed(ChatRoomView chatRoomView) {
        chatRoomView.postDelayed(() -> danmakuQueue.attach(chatRoomView), 20);
    }

    public final boolean isAtBottom() {
        return lastVisiblePosition == (commentAdapter.getItemCount() - 1);
    }

    public final boolean isUnreadViewVisible() {
        return unreadView != null && unreadView.getVisibility() == View.VISIBLE;
    }

    /**
     * 滚动到消息列表最新插入的一项
     *
     * @param smooth 动画
     */
    public final void scrollToLastItem(boolean smooth) {
        int itemCount = commentAdapter.getItemCount();
        if (itemCount <= 0) {
            return;
        }

        if (smooth) {
            commentList.smoothScrollToPosition(itemCount - 1);
        } else {
            commentList.scrollToPosition(itemCount - 1);
        }
    }

    public final void sendComment(String message) {
        commentInput.clearMsg();
        addSelfMsg(message);
        ChatUser receiverUser = null;
        if (this.targetUser != null) {
            receiverUser = this.targetUser.clone();
            this.targetUser = null;
        }
        RoomApiHolder.getInstance().getApi().inviteUser(message, receiverUser);
        scrollToLastItem(false);
    }

    public final void showUnreadBadge() {
        if (unreadView == null) {
            return;
        }

        String text = "";
        this.unreadCount++;
        if (this.unreadCount > 99) {
            text = "99+";
        } else {
            text = String.valueOf(this.unreadCount);
        }
        this.unreadCountView.setText(text);

        if (unreadView.getVisibility() != View.VISIBLE) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setAlpha(0.2f);
            unreadView.animate().alpha(1f).setDuration(500).start();
            unreadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToLastItem(false);
                    unreadCount = 0;
                    unreadView.setVisibility(View.GONE);
                }
            });
        }
    }

    public final void toggleCommentLayout() {
        applyCommentLayout(0, -1);
    }

    public final void applyCommentLayout(int i, int layoutVisibility) {
        if (commentList == null) {
            return;
        }
        if (!(commentList.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commentList.getLayoutParams();
        if (i <= 0) {
            i = params.getRules()[3];
        }

        if (i == R.id.ll_chat_content_view) {
            params.addRule(3, R.id.ll_top_layout);
            params.topMargin = getChatRoomView().getModeView().getTopMargin();
            commentList.setBackgroundResource(R.drawable.bg_msg_float_window);
            collapseView.setVisibility(View.VISIBLE);
        } else if (i == R.id.ll_top_layout) {
            params.topMargin = 0;
            params.addRule(3, R.id.ll_chat_content_view);
            commentList.setBackground(null);
            collapseView.setVisibility(View.GONE);
        }
        commentList.setLayoutParams(params);
    }

    public void addDanmakuMsgToQueue(RoomPanelData msg) {
        if (isSeatModeOn()) {
            danmakuQueue.adjustPosition(
                    getChatRoomView().findViewById(R.id.recycler_view_seats),
                    true
            );
        } else {
            danmakuQueue.adjustPosition(
                    getChatRoomView().findViewById(R.id.ll_top_layout),
                    false
            );
        }

        danmakuQueue.bindMessage(msg);
    }

    public boolean greetingSent = false;

    /**
     * 发送入场欢迎语
     *
     * @param resources 上下文
     * @param room      聊天室
     * @param user      房主
     */
    public void addGreetingMsg(Context resources, ChatRoom room, ChatUser user) {
        if (greetingSent) return;
        if (room == null || user == null || ChatUserHolder.getInstance().isCurrentUser(user.id)) {
            return;
        }
        greetingSent = true;
        String str = DynamicChatConfig.getInstance().getGreeting();
        if (TextUtils.isEmpty(str)) {
            str = resources.getString(R.string.chat_room_gretting);
        }
        if (!TextUtils.isEmpty(str)) {
            str = str.replace("{{chatroom_name}}", room.coverUrl)
                    .replace("{{owner_name}}", user.nickname);
            RoomPanelData msg = new RoomPanelData(str);
            msg.type = 4097;
            msg.user = user;
            msg.closed = true;
            msg.subtitle = ChatUserHolder.getInstance().getChatUser().nickname;
            addMsgToQueue(msg);
        }
    }

    public void addMsgToQueue(RoomPanelData msg) {
        if (msg == null) return;
        msg.data = this;
        msgQueue.enqueue(msg);
        isSenderBlocked = msg.user != null && ChatUserHolder.getInstance().isCurrentUser(msg.user.id);
    }

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
        // 发消息服务
        presenter.attach(chatRoomView.getContext(), this);

        commentList = chatRoomView.findViewById(R.id.recycler_view_comments);
        layoutManager = new ChatLayoutManager(chatRoomView.getContext().getApplicationContext());
        layoutManager.setStackFromEnd(true);
        commentList.setLayoutManager(layoutManager);
        commentAdapter = new MsgAdapter();
        commentAdapter.setOnItemClickListener((vo, position) -> {
            if (4096 == vo.type) {
                LegacyRouter.open();
            }
        });
        commentList.setAdapter(commentAdapter);
        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int i = layoutManager.findLastCompletelyVisibleItemPosition();
                MsgViewHelper.this.lastVisiblePosition = i < 0 ? MsgViewHelper.this.lastVisiblePosition : i;

                if (MsgViewHelper.this.isUnreadViewVisible()) {
                    clearUnreadCount(isAtBottom());
                }
            }
        });
        commentList.addOnChildAttachStateChangeListener(new ChildAttachListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                RecyclerView.ViewHolder viewHolder = commentList.getChildViewHolder(view);
                if (viewHolder instanceof BaseMsgHolder) {
                    ((BaseMsgHolder) viewHolder).loadFrameAndBubble();
                }
            }
        });
        commentInput = chatRoomView.findViewById(R.id.et_comment);
        sendButton = chatRoomView.findViewById(R.id.btn_send);
        bindInputListeners();

        collapseView = chatRoomView.findViewById(R.id.iv_coll_msg);
        collapseView.setOnClickListener(view -> toggleCommentLayout());
        unreadView = chatRoomView.findViewById(R.id.unread_view);
        unreadCountView = chatRoomView.findViewById(R.id.tv_unread_count);
        if (unreadView != null) {
            unreadView.setVisibility(View.GONE);
        }
        addSystemNotice();// 系统通知
        msgQueue.startPolling();// 启动消息队列

        roomPresenter = new ActionTipManager(getChatRoomView().getRoomId());// 小气泡消息
        roomPresenter.setListener(this);
        roomPresenter.restartCycle();
        presenter.fetchBarragePrices();
        //打开弹幕
        startDanmakuDelayed(chatRoomView);
        // 首次进入，检查模式
        switchMode();
    }

    public void handleChatMsg(RoomPanelData msg) {
        try {
            if (msg == null) {
                return;
            }
            boolean isListAtBottom = isAtBottom();
            commentAdapter.addLast(msg);
            if (isListAtBottom) {
                scrollToLastItem(false);
            } else {
                showUnreadBadge();
            }
            getChatRoomView().onShowMsgInList(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void notifyDataSetChanged() {
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    public boolean onBackPressed() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onFetchBarragePrice(List<ChatBarragePrice> barragePrices) {
        if (CollectionUtils.isNotEmpty(barragePrices)) {
            this.barragePrice = barragePrices.get(0);
        }
    }

    @Override
    public void onMsgPopup(RoomPanelData... msg) {
        if (msg.length > 0) {
            queueMsgIfPermitted(msg[0]);
        }
    }

    public void onPickImage(Uri selectImage) {
        if (selectImage == null) {
            return;
        }
        presenter.uploadPic(selectImage);
    }

    @Override
    public void onPreUpload() {
        DialogUtils.dismissDialog(inputDialog);
    }

    @Override
    public void onQueryBannedStatusOfSendPic(boolean isBanned, boolean isBarrageBanned) {

    }

    @Override
    public void onUploadPic(UploadResult response) {
        if (response != null) {
            RoomApiHolder.getInstance().getApi().updateRoomSetting(response.thumbnail, response.url, targetUser != null);
        }
    }

    public void removeTipsMsg(int vo) {
        removeTipsMsg(vo, ChatUserHolder.getInstance().getChatUser());
    }

    public void removeTipsMsg(int vo, ChatUser user) {
        if (user == null) return;
        if (!ChatUserHolder.getInstance().isCurrentUser(user.id)) return;
        // 气泡
        if (roomPresenter != null) {
            roomPresenter.removeTip(vo);
        }
        // 聊天消息列表
        if (commentAdapter != null) {
            commentAdapter.removeMessage(vo);
        }
    }

    // 出现“Hi~”
    public void sendHelloMsg() {
        commentInput.setMsg("", "Hi~");
        showInputDialog(null);
    }

    public boolean shouldCutMyTextMsg(RoomPanelData vo) {
        return vo.type == 4097
                && vo.user != null
                && vo.user.isSameId(getChatRoomView().getRoomUser().id);
    }


    public void showInputDialog(@Nullable ChatUser receiverId) {
        if (receiverId != null && !receiverId.equals(this.targetUser)) {
            commentInput.clearMsg();
        }
        this.targetUser = receiverId;
        ChatRoomView chatRoomView = getChatRoomView();
        if (chatRoomView == null) {
            return;
        }
        EventTracker.clickChatroomComment(chatRoomView.getRoomId());
        ChatRoomActivity activity = chatRoomView.getShowDialogActivity();
        if (activity == null) {
            return;
        }
        ChatInputDialog.Builder builder = new ChatInputDialog.Builder();
        builder.setContext(activity);
        builder.setUser(this.targetUser);
        builder.setBarragePrice(barragePrice);
        builder.setInitialMsg(commentInput.getMsg());
        builder.setRoomId(getChatRoomView().getRoomId());
        builder.setPicEnabled(chatRoomView.getRoomUser().isMuted);
        builder.setRoomType(chatRoomView.getRoomUser().id);
        inputDialog = builder.build();
        inputDialog.setCommitListener(new ChatInputDialog.OnCommitListener() {
            @Override
            public void onCommit(String msg, boolean useBarrage, boolean clearReceiver, boolean send) {
                if (!useBarrage) {
                    MsgViewHelper.this.targetUser = null;
                }
                if (clearReceiver) {
                    MsgViewHelper.this.targetUser = null;
                    MsgViewHelper.this.commentInput.clearMsg();
                    return;
                }
                if (send) {
                    MsgViewHelper.this.sendComment(msg);
                } else {
                    MsgViewHelper.this.commentInput.setMsg(
                            MsgViewHelper.this.targetUser == null ? "" : MsgViewHelper.this.targetUser.nickname,
                            msg
                    );
                }
            }
        });
        DialogUtils.showDialog(inputDialog);
    }

    public void showRoomActivities(boolean show) {
        if (!show) {
            return;
        }
        roomActivityHelper.requestActivities(getChatRoomView().getRoomId());
        roomActivityHelper.setListener(new PopupListener() {
            @Override
            public void onMsgPopup(RoomPanelData... msg) {
                for (RoomPanelData data : msg) {
                    MsgViewHelper.this.addMsgToQueue(data);
                }
            }
        });
    }

    @Override
    public void switchMode() {
        if (isSeatModeOn()) {
            applyCommentLayout(R.id.ll_top_layout, View.GONE);
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        presenter.detach();
        msgQueue.stopPolling();
        danmakuQueue.destroy();
        roomActivityHelper.release();
    }

    public final void queueMsgIfPermitted(RoomPanelData data) {
        switch (data.rank) {
            case 1:
                // 当前用户刚发过消息时不显示
                if (isSenderBlocked) {
                    return;
                }
                break;
            case 4:
                if (getChatRoomView().isRoomOwner()
                        || getChatRoomView().isRoomHost()
                        || getChatRoomView().isMeOnSeat()
                        || !getChatRoomView().getSeatViewHelper().isSeatListEmpty()
                ) {
                    return;
                }
                break;
            case 3: {
                List<ChatUser> actors = getChatRoomView().getOnSeatUsers();
                User host = getChatRoomView().getHostUser();
                if (actors.isEmpty() && host == null) {
                    return;
                }
                if (getChatRoomView().isMeOnSeat() && actors.size() == 1 && host == null) {
                    return;
                }
                // 播放直播的人不显示
                if (actors.isEmpty() && host != null && ChatUserHolder.getInstance().isCurrentUser(host.id)) {
                    return;
                }
                break;
            }
            case 2: {
                // 房主不显示
                if (getChatRoomView().isRoomOwner()) {
                    return;
                }
                if (getChatRoomView().getRoomOwner() == null || getChatRoomView().getRoomOwner().online) {
                    return;
                }
                break;
            }
            default:
                return;
        }
        addMsgToQueue(data);
    }

    /**
     * 系统消息
     */
    public final void addSystemNotice() {
        FrameLayout root = getChatRoomView();
        if (root == null) return;
        Context context = root.getContext();
        ChatUserHolder.getInstance().getCurrentUserId();
        String notice = DynamicChatConfig.getInstance().getSystemNotice();
        if (TextUtils.isEmpty(notice)) {
            notice = context.getString(R.string.chat_room_system_notice);
        }
        if (!TextUtils.isEmpty(notice)) {
            RoomPanelData msg = new RoomPanelData(notice);
            addMsgToQueue(msg);
        }
    }

    public final void addSelfMsg(String message) {
        RoomPanelData msg = new RoomPanelData(message);
        msg.type = 4097;
        msg.user = getChatRoomView().getRoomUser();
        if (targetUser != null) {
            msg.title = targetUser.id;
            msg.subtitle = targetUser.nickname;
        }
        addMsgToQueue(msg);
    }

    public final void clearUnreadCount(boolean itemAtBottom) {
        if (unreadView != null && itemAtBottom) {
            unreadCount = 0;
            unreadView.setVisibility(View.GONE);
        }
    }

    public final void bindInputListeners() {
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(targetUser);
            }
        });
        commentInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isEmpty = TextUtils.isEmpty(s.toString().trim());
                sendButton.setEnabled(!isEmpty);
                sendButton.setAlpha(isEmpty ? 0.4f : 1f);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout chatRoom = getChatRoomView();
                if (chatRoom == null) {
                    return;
                }

                String comment = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(
                            chatRoom.getContext(),
                            R.string.text_empty_tips,
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }

                sendComment(comment);
            }
        });
    }
}
