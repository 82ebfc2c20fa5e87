/*
 * Creates a new room on top of UpdateChatRoomActivity's form, reusing its name field, label
 * adapter, avatar URL and presenter. The level arrives in the "LEVEL" extra and is kept in
 * roomType. Three horizontal name carousels share one view pool and are filled from
 * DynamicChatConfig for the checked label. Picking another tag refills them, and tapping a
 * suggestion copies it into the name field. Submitting needs an uploaded avatar and a granted
 * record-audio permission before the name is validated and the room is sent; success enters the
 * new room and finishes this screen.
 */
package com.brivotec.chat.create;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.widgets.AutoPollRecyclerView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomLabel;

import e.u.session.DefaultSession;
import login.ui.LoginPresenter;
import app.chat.room.RoomTagCarouselAdapter;
import app.chat.room.dialog.InsufficientBalanceDialog;
import app.push.model.RoomEvent;
import app.chatroom.config.DynamicChatConfig;
import app.error2.RequestError;
import app.permission2.PermissionRequest;
import app.chat.analytics.EventTracker;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.RtlUtils;
import e.u.ui.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

@Route(path = "/room/create")
public class CreateChatRoomActivity extends UpdateChatRoomActivity {
    public static void start(Context context) {
        // Without a level the extra is 0, which is also the default loadRoomData uses when the
        // extra is missing.
        start(context, 0);
    }

    public static void start(Context context, int i) {
        Intent intent = new Intent(context, CreateChatRoomActivity.class);
        intent.putExtra("LEVEL", i);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_chat_room;
    }

    @Override
    public void updateRoom(String roomName, String roomLabel) {
        // Steps run in this order: avatar check, label text captured for tracking, then the
        // permission request. doCreateRoom runs only when permission is granted; a denial leaves
        // the screen unchanged.
        if (TextUtils.isEmpty(this.avatarUrl)) {
            ToastUtils.showShort(this, R.string.must_upload_room_avatar_tips);
            return;
        }
        RoomLabel selectedLabel = this.labelAdapter.getCheckedLabel();
        this.roomLabelText = selectedLabel != null ? selectedLabel.getName() : "";

        PermissionRequest request = PermissionRequest.forRecordAudio(getString(R.string.audio_record_perm_tips));
        request.setIgnoreRationale(true);
        request.requestPermissions(this, granted -> {
            if (granted) {
                doCreateRoom(roomName, roomLabel);
            }
        });
    }

    public void doCreateRoom(String roomName, String roomLabel) {
        // Nothing is sent when validateRoomName rejects the name. The avatar URL is stored in name
        // and roomName in coverUrl, and onlineCount carries the level from roomType. The checked
        // label's name, or "" when none is checked, becomes the announcement.
        if (validateRoomName(roomName)) {
            String userId = DefaultSession.getInstance().getCurrentUser().id;

            ChatRoom chatRoom = new ChatRoom();
            chatRoom.name = this.avatarUrl;
            chatRoom.coverUrl = roomName;
            chatRoom.ownerId = userId;
            chatRoom.pinnedTag = roomLabel;
            chatRoom.onlineCount = this.roomType;
            RoomLabel selectedLabel = this.labelAdapter.getCheckedLabel();
            chatRoom.setAnnouncement(selectedLabel != null ? selectedLabel.getName() : "");
            this.presenter.createChatRoom(chatRoom);
        }
    }

    @Override
    public void loadRoomData(Intent intent) {
        this.roomType = intent.getIntExtra("LEVEL", 0);
        titleText.setText(getText(R.string.create_my_room));
        // The first tag is clicked by default.
        tagLayout.setDefaultClicked(0);
    }

    /**
     * Builds the adapter for one carousel. Each call also sets the tag click listener on tagLayout
     * again; that listener looks up the tapped label and refills all three carousels.
     */
    public final RoomTagCarouselAdapter createTagAdapter() {
        RoomTagCarouselAdapter roomTagCarouselAdapter = new RoomTagCarouselAdapter();
        roomTagCarouselAdapter.register(0, R.layout.room_tag_item_layout, RoomTagCarouselAdapter.TagViewHolder.class);
        roomTagCarouselAdapter.setOnItemClickListener((name, position) -> nameEdit.setText(name));
        tagLayout.setOnTagClickListener((view, position, flowLayout) -> {
            RoomLabel roomLabel = labelAdapter.getItem(position);
            refreshNameLists(roomLabel.getName());
            return false;
        });
        return roomTagCarouselAdapter;
    }

    /**
     * Indexes 0, 1 and 2 select which of the tag's name lists each carousel shows.
     */
    public final void refreshNameLists(String tag) {
        fillNameList(this.nameListViewFirst, tag, 0);
        fillNameList(this.nameListViewSecond, tag, 1);
        fillNameList(this.nameListViewThird, tag, 2);
    }

    public final void fillNameList(final AutoPollRecyclerView namePollView, String tag, int num) {
        List<String> names = DynamicChatConfig.getInstance().getRoomNames(tag, num);
        // An empty or missing list leaves that carousel's current names and animation untouched.
        if (CollectionUtils.isNotEmpty(names)) {
            RoomTagCarouselAdapter tagAdapter = (RoomTagCarouselAdapter) namePollView.getAdapter();
            if (tagAdapter == null) {
                tagAdapter = createTagAdapter();
                namePollView.setAdapter(tagAdapter);
            }
            // The running slide-in animator is kept in the view's tag. It is cancelled and the
            // scroll position is reset before the new items go in, so the previous slide stops
            // moving the view before the new one starts.
            Object startAnimTag = namePollView.getTag();
            if (startAnimTag instanceof ObjectAnimator) {
                ((ObjectAnimator) startAnimTag).cancel();
                namePollView.resetPosition();
            }
            tagAdapter.clear();
            tagAdapter.addItems(names);
            slideIn(namePollView);
        }

    }

    public final void setupNameList(AutoPollRecyclerView namePollView) {
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        namePollView.setLayoutManager(layoutManager2);
        namePollView.setRecycledViewPool(this.sharedViewPool);
    }

    public final void slideIn(final AutoPollRecyclerView recyclerView) {
        int screenWidth = DisplayUtils.getScreenWidth();
        boolean isRtl = RtlUtils.isRtl(this);
        // The carousel starts one screen width off to the right, or to the left in right-to-left
        // layouts, and slides to 0. Duration is (screenWidth / 2) * 16 ms with integer division,
        // so 1080 pixels gives 540 * 16 = 8640 ms.
        recyclerView.setTranslationX(isRtl ? (float) (-screenWidth) : (float) screenWidth);
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(recyclerView, "translationX", new float[]{isRtl ? (float) (-screenWidth) : (float) screenWidth, 0.0f});
        slideInAnim.setDuration(((long) ((screenWidth / 2) * 16)));
        slideInAnim.setInterpolator(new LinearInterpolator());
        slideInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Auto-polling starts only if the view is still attached when the slide ends.
                if (recyclerView != null && recyclerView.isAttachedToWindow()) {
                    recyclerView.startAutoPoll();
                }
            }
        });
        recyclerView.setTag(slideInAnim);
        slideInAnim.start();
    }

    public AutoPollRecyclerView nameListViewFirst;
    public AutoPollRecyclerView nameListViewSecond;
    public AutoPollRecyclerView nameListViewThird;
    /**
     * One pool is shared by all three carousels so their rows can reuse each other's views. It is
     * cleared in onDestroy.
     */
    public RecyclerView.RecycledViewPool sharedViewPool;
    public View avatarCoverView;
    public String roomLabelText;

    @Override
    public void initWidgets() {
        super.initWidgets();

        // ui
        this.nameListViewFirst = findViewById(R.id.aprv_names1);
        this.nameListViewSecond = findViewById(R.id.aprv_names2);
        this.nameListViewThird = findViewById(R.id.aprv_names3);
        this.avatarCoverView = findViewById(R.id.fl_avatar_cover);

        // data
        this.sharedViewPool = new RecyclerView.RecycledViewPool();
        setupNameList(this.nameListViewFirst);
        setupNameList(this.nameListViewSecond);
        setupNameList(this.nameListViewThird);
        // The first fill uses the checked label's name, or "" when no label is checked. The name
        // field is then prefilled with the first suggestion from list 0.
        RoomLabel selectedLabel = this.labelAdapter.getCheckedLabel();
        String s = selectedLabel != null ? selectedLabel.getName() : "";
        refreshNameLists(s);

        List<String> names = DynamicChatConfig.getInstance().getRoomNames(s, 0);
        if (CollectionUtils.isNotEmpty(names)) {
            this.nameEdit.setText(names.get(0));
        }

        findViewById(R.id.room_top_view_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputFocus();
            }
        });
    }

    @Override
    public void onCreateChatRoomSuccess(ChatRoom chatRoom) {
        // Posts the creation event before entering the new room, then finishes so back does not
        // return to this form.
        EventBus.getDefault().post(RoomEvent.createRoomEvent(chatRoom));
        EventTracker.createChatroom(true, chatRoom.roomId, chatRoom.coverUrl, this.roomLabelText, "");
        ChatRoomActivity.enterRoom(this, chatRoom, "create");
        finish();
    }

    @Override
    public void onCreateFailure(RequestError requestError) {
        // The failure is tracked first. When handleLoginResult returns true nothing else happens
        // here. Code 91001 posts a plain RoomEvent and shows the insufficient-balance dialog, and
        // other errors show a 2000 ms toast.
        EventTracker.createChatroom(false, "", "", this.roomLabelText, requestError.reason);
        if (!LoginPresenter.handleLoginResult(R.string.bad_room_name_tips, requestError)) {
            if (requestError.code == 91001) {
                EventBus.getDefault().post(new RoomEvent());
                new InsufficientBalanceDialog(this, "create_room").show();
                return;
            }
            ToastUtils.showToast((Context) this, getResources().getString(R.string.create_chat_room_failed), 2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.sharedViewPool != null) {
            this.sharedViewPool.clear();
        }
    }

    @Override
    public void onUpdateImageSuccess(String str) {
        super.onUpdateImageSuccess(str);
        // Hides the cover over the avatar once an uploaded image URL arrives.
        this.avatarCoverView.setVisibility(View.GONE);
    }
}
