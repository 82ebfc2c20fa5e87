/*
 * Room settings screen that is filled from the room passed in the launch intent. Each row either
 * opens another screen or flips a room flag and sends the changed room through the presenter. The
 * switches follow the room model rather than the raw tap. The presenter reports back through the
 * RoomSettingView callbacks, and a failed update flips the flag back. Rows that change the room
 * are hidden for non-owners, and the timer and free-mode rows are hidden in game mode. Room
 * messages from the event bus rebind the header and switches while the screen is open.
 */
package com.brivotec.chat.chatroom.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.brivotec.chat.R;
import com.brivotec.chat.base.ChatBaseActivity;
import com.brivotec.chat.chatroom.admin.AdminSettingActivity;
import com.brivotec.chat.chatroom.admin.RoleSettingActivity;
import com.brivotec.chat.chatroom.block.blocked.ChatBlockedListActivity;
import com.brivotec.chat.chatroom.dialog.lock.RoomPasscodeDialog;
import com.brivotec.chat.chatroom.giftcounter.GiftCounterModeDialog;
import com.brivotec.chat.chatroom.lock.LockPlanActivity;
import com.brivotec.chat.create.ChatRoomClazzActivity;
import com.brivotec.chat.create.UpdateChatRoomActivity;
import com.brivotec.domain.ChatRoom;

import lib.event.bus.EventHub;
import app.chat.analytics.EventTracker;
import app.ui.binding.RoomSettingsBinding;
import chat.notify.LoadingDialog;
import gift.counter.GiftCounterPresenter;
import e.u.n.f.o.lock.LockRoomTipsDialog;
import app.push.model.RoomMessage;
import app.chat.room.setting.RoomSettingPresenter;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.mode.ChatModeFactory;
import app.chatroom.model.OptionItem;
import app.error2.RequestError;
import app.store.StoreManager;
import app.store.ToolCategory;
import app.store.launcher.StoreLauncherApi;
import app.util2.DialogUtils;
import e.u.ui.statusbar.StatusBarUtils;
import app.image.loader.ImageLoader;
import app.image.loader.ImageRequest;

import java.util.Map;

public class RoomSettingActivity extends ChatBaseActivity implements RoomSettingView {

	/**
	 * Receives this activity as its view in setTranslucentWindow and is destroyed in onDestroy.
	 */
	public RoomSettingPresenter roomPresenter = new RoomSettingPresenter();
	public RoomSettingsBinding binding;

	public ChatRoom room;
	public LoadingDialog loadingDialog;
	public GiftCounterPresenter giftCounterPresenter = new GiftCounterPresenter();
	/**
	 * Gift counter mode read from the intent, with 0 when absent. It is only used as the tracking
	 * label when the gift timer is switched off.
	 */
	public int counterMode;

	/**
	 * Returns silently when context or room is null. Otherwise the room, owner flag and counter
	 * mode travel as extras under the keys read back in setTranslucentWindow.
	 */
	public static void start(Context context, ChatRoom room, int mode, boolean isOwner) {
		if (context == null || room == null) return;
		Intent intent = new Intent(context, RoomSettingActivity.class);
		intent.putExtra("room", room);
		intent.putExtra("owner", isOwner);
		intent.putExtra("counter_mode", mode);
		context.startActivity(intent);
	}

	/**
	 * A null room keeps the current room, or creates an empty one if there is none yet, so the
	 * click handlers can dereference room later. A non-null room replaces the field and refreshes
	 * the avatar, texts and the four switches, each guarded because the binding may lack them.
	 */
	public final void bindRoom(ChatRoom mRoom) {
		if (mRoom == null) {
			if (room == null) room = new ChatRoom();
			return;
		}
		this.room = mRoom;
		((ImageRequest) ImageLoader.with(this).load(room.name)
				.placeholder(binding.ivRoomSettingAvatar.getDrawable()))
				.into(binding.ivRoomSettingAvatar);

		// 房间名
		binding.roomSettingName.setText(room.coverUrl);
		// 房间描述
		binding.roomSettingDesc.setText(room.pinnedTag);

		// 锁幸运数字开关
		if (binding.luckyNumberSwitch != null) {
			binding.luckyNumberSwitch.setChecked(room.isTop);
		}
		// 锁房间开关
		if (binding.lockRoomSwitch != null) {
			binding.lockRoomSwitch.setChecked(room.isBlocked);
		}
		// 礼物计时开关
		if (binding.giftTimerSwitch != null) {
			binding.giftTimerSwitch.setChecked(room.isRecording);
		}
		if (binding.onSeatBySelfSwitch != null) {
			binding.onSeatBySelfSwitch.setChecked(room.isHot);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_room_setting;
	}

	@Override
	public void setTranslucentWindow() {
		super.setTranslucentWindow();
		// All setup runs here rather than in onCreate. The event bus is registered and the
		// presenters are initialised before the binding is created from the root view.
		counterMode = getIntent().getIntExtra("counter_mode", 0);
		EventHub.getDefault().register(this);
		giftCounterPresenter.init(this, null);
		roomPresenter.init(this, this);
		binding = RoomSettingsBinding.bind(findViewById(R.id.root_view));

		binding.ivClose.setOnClickListener(v -> onBackPressed());
		binding.roomSettingLayout.setOnClickListener(v -> {
			EventTracker.clickChatroomRoomSetting(room.roomId);
			UpdateChatRoomActivity.start(RoomSettingActivity.this, room);
		});
		binding.bgSettingLayout.setOnClickListener(v -> {
			StoreLauncherApi launcherApi = StoreManager.getInstance().getProvider();
			ToolCategory category = ToolCategory.MY_TOOLS;
			category.setMainTab("room_tools");
			category.setSubTab("background");
			launcherApi.launchStore(this, category, false, "chatroom");
		});

		// Runs before any listener can fire and before the owner checks below, which all read
		// room.
		bindRoom((ChatRoom) getIntent().getParcelableExtra("room"));

		// The upgrade row is shown and made clickable only when room.muted is true.
		if (!room.muted) {
			binding.roomUpgradeLayout.setVisibility(View.GONE);
			findViewById(R.id.divider_room_upgrade).setVisibility(View.GONE);
		} else {
			binding.roomUpgradeLayout.setOnClickListener(v -> {
				EventTracker.crClickUpgrade(room.roomId);
				ChatRoomClazzActivity.start(this, room);
			});
		}
		binding.hostSettingLayout.setOnClickListener(v -> RoleSettingActivity.start(this, room.roomId, 0));

		// Owners open role setting 1 from the admin row. Others open the admin screen instead.
		final boolean owner = getIntent().getBooleanExtra("owner", false);
		binding.adminSettingLayout.setOnClickListener(v -> {
			if (owner) {
				RoleSettingActivity.start(this, room.roomId, 1);
			} else {
				AdminSettingActivity.start(this, room.roomId);
			}
		});
		binding.membersSettingLayout.setOnClickListener(v -> RoleSettingActivity.start(this, room.roomId, 2));
		binding.kickOutUsersLayout.setOnClickListener(v -> ChatBlockedListActivity.start(this, room.roomId));
		// 锁幸运数字
		binding.luckyNumberSwitch.setChecked(room.isTop);
		binding.luckyNumberSwitch.setOnClickListener(v -> {
			// A tap has already toggled the switch, so it is first set back to the model value;
			// the model is then flipped and sent. If the update fails, updateFailed flips the
			// model back and resyncs the switch.
			binding.luckyNumberSwitch.setChecked(room.isTop);
			room.isTop = !room.isTop;
			EventTracker.switchLuckyNumber(room.isTop, room.roomId, owner ? "owner" : "host");
			roomPresenter.updateRoom(v, room);
		});
		// 锁房间
		binding.lockRoomSwitch.setChecked(room.isBlocked);
		binding.lockRoomSwitch.setOnClickListener(v -> {
			binding.lockRoomSwitch.setChecked(room.isBlocked);
			// Holds the target state, since room.isBlocked itself is not changed in this handler.
			boolean isBlocked = !room.isBlocked;
			if (isBlocked) {
				EventTracker.clickToLockRoom(room.roomId);

				// With isAutoMatch set, locking goes to the passcode dialog. Otherwise the switch
				// is forced off, and only the OK button of the tips dialog opens the lock plan
				// screen with the room's age in days.
				if (room.isAutoMatch) {
					RoomPasscodeDialog.show(this, 0, room);
				} else {
					binding.lockRoomSwitch.setChecked(false);
					LockRoomTipsDialog.show(this, 0, tipsView -> {
						if (tipsView.getId() == R.id.btn_tips_ok)
							LockPlanActivity.start(tipsView.getContext(), room.roomId, room.getAgeDays());
					});
				}
			} else {
				EventTracker.clickToUnlockRoom(room.roomId);
				roomPresenter.removePasscode(room.roomId);
			}
		});

		// 礼物计时
		binding.giftTimerSwitch.setChecked(room.isRecording);
		binding.giftTimerSwitch.setOnClickListener(v -> {
			// The timer is refused with a toast while room.isPlaying. Turning it on opens the mode
			// dialog and turning it off resets the counter; neither path changes room.isRecording
			// here.
			binding.giftTimerSwitch.setChecked(room.isRecording);
			if (room.isPlaying) {
				Toast.makeText(RoomSettingActivity.this, R.string.not_work_in_pking, Toast.LENGTH_SHORT).show();
				return;
			}

			if (!room.isRecording) {
				GiftCounterModeDialog.show(this, room.roomId);
			} else {
				EventTracker.switchGiftCounter("off", room.roomId, OptionItem.typeLabel(counterMode), 0L, 0L);
				giftCounterPresenter.resetCounter(room.roomId);
			}
		});
		// 开麦序
		binding.onSeatBySelfSwitch.setChecked(room.isHot);
		binding.onSeatBySelfSwitch.setOnClickListener(v -> {
			binding.onSeatBySelfSwitch.setChecked(room.isHot);
			// The same isPlaying guard as the gift timer applies. The model is flipped only after
			// the guard passes.
			if (room.isPlaying) {
				Toast.makeText(RoomSettingActivity.this, R.string.not_work_in_pking, Toast.LENGTH_SHORT).show();
				return;
			}
			room.isHot = !room.isHot;
			EventTracker.switchSeatMode(room.isHot, room.roomId);
			roomPresenter.updateRoom(v, room);
		});

		// Non-owners keep only the lucky number, gift timer, seat and admin rows, with the
		// owner-only rows and their dividers removed.
		if (!owner) {
			binding.roomSettingLayout.setVisibility(View.GONE);
			binding.bgSettingLayout.setVisibility(View.GONE);
			binding.hostSettingLayout.setVisibility(View.GONE);
			binding.membersSettingLayout.setVisibility(View.GONE);
			binding.kickOutUsersLayout.setVisibility(View.GONE);
			binding.lockRoomLayout.setVisibility(View.GONE);
			binding.freeModeLayout.setVisibility(View.GONE);
			binding.roomUpgradeLayout.setVisibility(View.GONE);
			findViewById(R.id.divider_room_setting).setVisibility(View.GONE);
			findViewById(R.id.divider_room_upgrade).setVisibility(View.GONE);
		}
		// The result arrives in onFetchRoleStateComplete.
		roomPresenter.fetchRoleState(room.roomId);
		// Runs after the owner check, so game mode hides these rows for owners as well.
		if (ChatModeFactory.getInstance().isGameMode()) {
			binding.timerLayout.setVisibility(View.GONE);
			binding.freeModeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setStatusBar() {
		StatusBarUtils.setStatusBarColor2(this, Color.parseColor("#333333"));
	}

	@Override
	public void showLoading() {
		// A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
		Dialog dialog = loadingDialog;
		if (dialog == null || !dialog.isShowing()) {
			loadingDialog = new LoadingDialog(this);
			DialogUtils.showDialog(loadingDialog);
		}
	}

	@Override
	public void dimissLoading() {
		DialogUtils.dismissDialog(loadingDialog);
	}

	@Override
	public void updateSuccess(View view, ChatRoom chatRoom) {
	}

	@Override
	public void updateFailed(View view, ChatRoom chatRoom) {
		// The failing view is matched by identity to pick which flag to revert. For example, a
		// failed lucky number update turns isTop from true back to false and unchecks that switch.
		if (view == binding.luckyNumberSwitch) {
			chatRoom.isTop = !chatRoom.isTop;
			binding.luckyNumberSwitch.setChecked(chatRoom.isTop);
		} else if (view == binding.giftTimerSwitch) {
			chatRoom.isRecording = !chatRoom.isRecording;
			binding.giftTimerSwitch.setChecked(chatRoom.isRecording);
		} else if (view == binding.onSeatBySelfSwitch) {
			chatRoom.isHot = !chatRoom.isHot;
			binding.onSeatBySelfSwitch.setChecked(chatRoom.isHot);
		} else if (view == binding.lockRoomSwitch) {
			chatRoom.isBlocked = !chatRoom.isBlocked;
			binding.lockRoomSwitch.setChecked(chatRoom.isBlocked);
		}
	}

	@Override
	public void onFetchRoleStateComplete(RequestError error, Map<String, String> roleState) {
		if (roleState != null) {
			// Each count is appended to the label's current text. For example, a label reading
			// "Admin: " with admin "2" becomes "Admin: 2".
			binding.adminTeamTv.setText(this.binding.adminTeamTv.getText() + roleState.get("admin"));
			binding.hostTeamTv.setText(this.binding.hostTeamTv.getText() + roleState.get("host"));
			binding.roomMembersTv.setText(this.binding.roomMembersTv.getText() + roleState.get("settled"));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result for request code 0x33 makes the floating window show its passcode
		// dialog.
		if (requestCode == 0x33 && resultCode == RESULT_OK) {
			FloatWindowManager.getInstance().showPasscodeDialog();
		}
	}

	@Override
	public void onRemovePasscode(boolean result) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the bus registered in setTranslucentWindow, before the presenters are
		// destroyed.
		EventHub.getDefault().unregister(this);
		roomPresenter.destroy();
		giftCounterPresenter.destroy();
	}

	public void onEventMainThread(RoomMessage event) {
		// Only messages of type 4 that carry a room rebind the screen. Others are ignored.
		if (event.type == 4 && event.getRoom() != null) {
			bindRoom(event.getRoom());
		}
	}
}
