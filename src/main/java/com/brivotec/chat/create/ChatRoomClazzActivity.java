/*
 * Lets the user pick a room level, either for a new room or to upgrade an existing room passed as
 * the "data" extra. Each resume fetches the balance, and only a successful balance fetch requests
 * the level list, which is drawn as one inflated row per level. Binding auto-selects a row, and
 * any selection updates the price, limit texts and submit button. Submit checks the balance
 * against the price, then either opens CreateChatRoomActivity with the level or sends the edited
 * room to the presenter. An EventBus subscription, registered in initWidgets and dropped in
 * onDestroy, lets a RoomEvent of type 200 close the screen.
 */
package com.brivotec.chat.create;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.base.ChatBaseActivity;
import com.brivotec.chat.create.mvp.ChatRoomClazzMvpView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomClazz;
import com.brivotec.ui.widgets.TextDrawableView;

import app.chat.room.RoomLevelViewHolder;
import app.chat.room.dialog.DataFetchFailedDialog;
import app.chat.room.dialog.InsufficientBalanceDialog;
import chat.room.presenter.ChatRoomClazzPresenter;
import chat.notify.LoadingDialog;
import app.push.model.RoomEvent;
import app.push.model.RoomMessage;
import app.error2.RequestError;
import app.chat.analytics.EventTracker;
import com.bumptech.glide.Glide;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import e.u.ui.statusbar.StatusBarUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatRoomClazzActivity extends ChatBaseActivity implements ChatRoomClazzMvpView, RoomLevelViewHolder.OnLevelClickListener {
    public LoadingDialog loadingDialog;
    public ChatRoomClazzPresenter presenter;
    public TextView titleView;
    public TextView maxAdminView;
    public TextView maxMemberView;
    public TextView balanceView;
    public TextView submitView;
    public TextDrawableView priceView;
    public ImageView skeletonView;
    public View contentView;
    /**
     * Level of the last entry in the fetched list. A selected level equal to both this and
     * currentLevel hides the submit button.
     */
    public int topLevel = -1;
    public int levelCount;

    public int balance;
    /**
     * The existing room's level in edit mode, read from editRoom.onlineCount. It stays -1 when
     * creating.
     */
    public int currentLevel = -1;
    /**
     * Level chosen by the user or by auto-selection, and -1 until one is chosen. It survives a
     * re-fetch, so rebuilt rows reselect the same level.
     */
    public int selectedLevel = -1;
    public ChatRoom editRoom;
    public LinearLayout levelContainer;
    public RoomLevelViewHolder selectedItem;
    /**
     * Row index to auto-select in edit mode while no level has been chosen yet.
     */
    private int preselectRow = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChatRoomClazzActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, ChatRoom chatRoom) {
        Intent intent = new Intent(context, ChatRoomClazzActivity.class);
        intent.putExtra("data", chatRoom);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_room_level;
    }

    @Override
    public void initWidgets() {
        this.presenter = new ChatRoomClazzPresenter();
        this.presenter.attach(this, this);

        EventBus.getDefault().register(this);

        this.editRoom = (ChatRoom) getIntent().getParcelableExtra("data");

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomClazzActivity.this.finish();
            }
        });
        this.levelContainer = (LinearLayout) findViewById(R.id.ll_category);
        this.priceView = findViewById(R.id.tv_price);
        this.titleView = findViewById(R.id.tv_title);
        this.maxAdminView = findViewById(R.id.tv_max_admin);
        this.maxMemberView = findViewById(R.id.tv_max_member);
        this.balanceView = findViewById(R.id.tv_balance);
        this.skeletonView = findViewById(R.id.iv_skeleton);
        this.contentView = findViewById(R.id.rl_container);
        this.submitView = findViewById(R.id.tv_submit);

        // ui
        ViewGroup.LayoutParams layoutParams = skeletonView.getLayoutParams();
        // Keeps the placeholder at a 720:785 ratio. A 1080-pixel-wide screen gives 1080 * 785 /
        // 720 = 1177 pixels.
        int height = (int) (DisplayUtils.getScreenWidth() * 785.0f / 720.0f);
        layoutParams.height = height;
        Glide.with(this.skeletonView).load(getResources().getDrawable(R.drawable.skeleton_createroom)).into(this.skeletonView);
        this.skeletonView.setLayoutParams(layoutParams);
        this.submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatRoomClazzActivity.this.submitLevel();
            }
        });

        // update room level.
        if (editRoom != null) {
            this.submitView.setText(getResources().getString(R.string.upgrade));
            this.titleView.setText(getResources().getString(R.string.room_setting));
            // In edit mode the room's onlineCount is read as its current level. submitLevel writes
            // the new level into the same field.
            this.currentLevel = editRoom.onlineCount;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.detach();
        dimissLoading();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFetchRoomClazzSuccess(List<ChatRoomClazz> list) {
        if (!CollectionUtils.isEmpty(list)) {
            // topLevel comes from the last entry. The container is cleared first because this runs
            // again after every resume.
            this.topLevel = list.get(list.size() - 1).roomClass;
            this.levelCount = list.size();

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            this.skeletonView.setVisibility(View.GONE);
            this.contentView.setVisibility(View.VISIBLE);
            this.levelContainer.removeAllViews();

            for (int i = 0; i < levelCount; i++) {
                // Inflating with the container as root attaches the row, so after removeAllViews
                // the child at index i is the row just added.
                layoutInflater.inflate(R.layout.item_room_level, levelContainer);
                RoomLevelViewHolder viewHolder = new RoomLevelViewHolder(this.levelContainer.getChildAt(i));
                viewHolder.setLevelClickListener(this);

                if (i < list.size()) {
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                    bindLevelItem(i, viewHolder, list.get(i));
                } else {
                    viewHolder.itemView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFetchRoomClazzFailed() {
        // Retry re-requests only the level list, not the balance.
        new DataFetchFailedDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatRoomClazzActivity.this.presenter.fetchRoomClazzList();
            }
        }).show();
    }

    @Override
    public void onLevelClickListener(RoomLevelViewHolder viewHolder) {
        // Tapping the row that is already selected does nothing. Any other row gets the selected
        // style here, and the previous row loses it at the end.
        if (!(this.selectedItem != null && this.selectedItem.equals(viewHolder))) {
            this.selectedLevel = viewHolder.room.roomClass;
            viewHolder.applyLevelStyle(true);
            ChatRoomClazz room = viewHolder.room;
            if (room != null) {
                // Paid levels show the coin icon and the price, and only in create mode is the
                // choice tracked. Free levels clear the icon and show the free text.
                if (room.price > 0) {
                    this.priceView.setDrawableLeft(R.drawable.gift_icon_chatroom_coinsmall);
                    this.priceView.setText(String.valueOf(room.price));
                    if (this.editRoom == null) {
                        EventTracker.createCrChooseClass(this.selectedLevel);
                    }
                } else {
                    this.priceView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    this.priceView.setText(getResources().getString(R.string.free));
                }

                // update submit button.
                if (room.roomClass == this.currentLevel && room.roomClass == this.topLevel) {
                    this.submitView.setVisibility(View.INVISIBLE);
                } else if (room.roomClass <= this.currentLevel) {
                    this.submitView.setVisibility(View.VISIBLE);
                    this.submitView.setTextColor(getResources().getColor(R.color.ui_color_666666));
                    this.submitView.setBackground(getResources().getDrawable(R.drawable.bg_round_gary_25dp));
                    this.submitView.setClickable(false);
                } else {
                    this.submitView.setVisibility(View.VISIBLE);
                    this.submitView.setTextColor(getResources().getColor(R.color.color_7936ff));
                    this.submitView.setBackground(getResources().getDrawable(R.drawable.bg_round_white_25dp));
                    this.submitView.setClickable(true);
                }

                this.maxAdminView.setText(String.format(getResources().getString(R.string.max_admins_tips), "" + room.adminLimit));
                this.maxMemberView.setText(String.format(getResources().getString(R.string.max_people_tips), "" + room.onlineUserLimit));

                // reset default room style.
                if (this.selectedItem != null) {
                    selectedItem.applyLevelStyle(false);
                }
                this.selectedItem = viewHolder;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the balance and the level rows are reloaded each time the
        // screen returns to the foreground.
        this.presenter.fetchBalance();
    }

    @Override
    public void onFetchBalanceSuccess(int balance) {
        // The level list is requested only after the balance arrives. submitLevel can therefore
        // compare against a fetched balance rather than the initial 0.
        this.presenter.fetchRoomClazzList();
        this.balance = balance;
        this.balanceView.setText(String.valueOf(balance));
    }

    @Override
    public void onFetchBalanceFailed() {
        new DataFetchFailedDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.fetchBalance();
            }
        }).show();
    }

    @Override
    public void showLoading() {
        // One dialog instance is created lazily and reused by every later showLoading call.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }

       DialogUtils.showDialog(loadingDialog);
    }

    @Override
    public void dimissLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    public final void submitLevel() {
        // Relies on selectedItem, which bindLevelItem sets by auto-selecting a row once levels
        // load. A price above the balance opens the insufficient-balance dialog and nothing is
        // sent.
        if (this.balance < this.selectedItem.room.price) {
            new InsufficientBalanceDialog(this, "room_clazz").show();
            return;
        }
        if (this.editRoom == null) {
            CreateChatRoomActivity.start(this, this.selectedItem.room.roomClass);
            return;
        }
        // The new level is written into editRoom.onlineCount before the update request is sent.
        this.editRoom.onlineCount = this.selectedItem.room.roomClass;
        this.presenter.updateRoomInfo(this.editRoom);
    }

    @Override
    public void onUpdateInfoSuccess(ChatRoom chatRoom) {
        // Posts a room close event for the updated room, then finishes the screen.
        EventBus.getDefault().post(RoomMessage.createRoomCloseEvent(chatRoom));
        EventTracker.crUpgrade(chatRoom.onlineCount, chatRoom.roomId);
        finish();
    }

    @Override
    public void onUpdateFailure(RequestError requestError) {
        // Code 91001 posts a plain RoomEvent and shows the insufficient-balance dialog. Any other
        // failure shows a toast for 2000 ms.
        if (requestError.code == 91001) {
            EventBus.getDefault().post(new RoomEvent());
            new InsufficientBalanceDialog(this, "room_clazz").show();
            return;
        }
        ToastUtils.showToast((Context) this, getResources().getString(R.string.create_chat_room_failed), 2000);
    }

    public final void bindLevelItem(int i, RoomLevelViewHolder viewHolder, ChatRoomClazz chatRoomClazz) {
        viewHolder.itemView.setVisibility(View.VISIBLE);
        viewHolder.bind(chatRoomClazz, this.currentLevel);

        if (this.editRoom == null) {
            // Here selectedLevel holds a room level, as onLevelClickListener stores it. In create
            // mode, -1 becomes the first row's level, so the first row is auto-selected.
            if (this.selectedLevel == -1) {
                this.selectedLevel = chatRoomClazz.roomClass;
            }

            if (this.selectedLevel != -1 && chatRoomClazz.roomClass == this.selectedLevel) {
                onLevelClickListener(viewHolder);
            }
            return;
        }

        // In edit mode the row after the room's current level is preselected, or the current row
        // if it is the last one. With levelCount 4, a current level on row 1 gives row 2, and on
        // row 3 gives row 3. Rows are bound in order, so preselectRow is set before the row it
        // points at is bound.
        if (this.editRoom.onlineCount == chatRoomClazz.roomClass) {
            this.preselectRow = i < this.levelCount - 1 ? i + 1 : i;
        }

        // Once a level has been chosen, that level takes priority over preselectRow, so a re-fetch
        // after resume reselects the user's choice.
        if (this.selectedLevel != -1 ? chatRoomClazz.roomClass == this.selectedLevel : i == this.preselectRow) {
            onLevelClickListener(viewHolder);
        }
    }

    /**
     * EventBus calls this on the main thread. Only type 200 closes the screen.
     */
    public void onEventMainThread(RoomEvent event) {
        if (event.type == 200) {
            finish();
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor2(this, getResources().getColor(R.color.color_C943DD));
    }
}
