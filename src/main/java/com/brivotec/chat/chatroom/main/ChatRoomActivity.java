/*
 * Hosts the chat room screen and provides static entry points that route a ChatRoom into it. A
 * request to enter picks the room through RoomQueue, asks for record-audio permission, may show an
 * exit dialog when another room is open, and may ask for a passcode on blocked rooms. It then
 * starts this activity with an intent built by createRoomIntent. Once running, the activity hands
 * most room behaviour to the FloatWindowManager singleton. onNewIntent binds its pending task to
 * the container, and the lifecycle, back and volume-key callbacks all call into that manager. A
 * static Handler is shared by every instance.
 */
package com.brivotec.chat.chatroom.main;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.lock.RoomPasscodeDialog;
import com.brivotec.chat.chatroom.service.VolumeService;
import com.brivotec.domain.ChatRoom;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.core2.AppSession;
import app.ui.ActivityTracker;
import app.permission2.PermissionRequest;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.queue.RoomQueue;
import app.chatroom.config.DynamicChatConfig;
import app.chat.room.util.RoomExitDialogs;
import app.gift.combo.ComboFlyManager;
import app.push.queue.ItemQueue;
import app.push.queue.QueueItem;
import e.u.share.target.ShareRegistry;
import e.u.session.ChatUserHolder;
import e.u.ui.ActivityUtils;
import e.u.ui.CollectionUtils;
import e.u.ui.LocaleHelper;
import e.u.ui.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomActivity extends BaseAppCompatActivity {
    /**
     * The no-argument constructor binds to the Looper of the thread that loads the class.
     * onDestroy clears every pending callback on it, so the delayed task posted by finish runs
     * only if onDestroy has not happened first.
     */
    public static Handler handler = new Handler();
    /**
     * Assigned in onCreate before onNewIntent(getIntent()) runs, because the pending-task bind
     * there passes this container.
     */
    public RecyclerView chatRoomContainer;
    /**
     * Set only on Lollipop and newer; it stays null otherwise, which is why onDestroy checks it
     * before stopService.
     */
    public Intent volumeServiceIntent;

    /**
     * Wraps the room in a one-element list at position 0, so it goes through the same float,
     * permission and exit checks.
     */
    public static void enterRoom(Context context, ChatRoom chatRoom, String enterPos) {
        ArrayList<ChatRoom> chatRooms = new ArrayList<>();
        chatRooms.add(chatRoom);
        enterRoomFromList(context, chatRooms, 0, enterPos);
    }

    /**
     * Position must be non-negative; only values past the end are clamped. For example, a size of
     * 3 with position 5 becomes index 2.
     */
    public static void enterRoomFromList(Context context, List<ChatRoom> chatRooms, int position, String enterPos) {
        final Activity activity = ActivityUtils.findActivity(context);
        // Without a resolvable activity or with an empty list, nothing happens.
        if (activity != null && !CollectionUtils.isEmpty(chatRooms)) {
            if (position >= chatRooms.size()) {
                position = chatRooms.size() - 1;
            }
            // If the chosen room is already the floating room, it is reopened from the float
            // window and the permission request is skipped.
            if (FloatWindowManager.getInstance().isFloatingRoom(chatRooms.get(position).roomId)) {
                FloatWindowManager.getInstance().openRoomFromFloat(activity);
                return;
            }
            final ChatRoom chatRoom = RoomQueue.getInstance().pickRoom(chatRooms, position, enterPos);
            PermissionRequest permissionRequest = PermissionRequest.forRecordAudio(activity.getResources().getString(R.string.audio_record_perm_tips));
            permissionRequest.setIgnoreRationale(true);
            // A denied permission leaves the callback doing nothing, so the room is not entered.
            permissionRequest.requestPermissions(activity, allow -> {
                if (allow) {
                    // When a different room is open, entering happens only from the exit dialog's
                    // click callback, which is shown over the top tracked activity.
                    if (FloatWindowManager.getInstance().isOtherRoomOpen(chatRoom.roomId)) {
                        RoomExitDialogs.showExitDialog(ActivityTracker.getInstance().getTopActivity(),
                                (dialogInterface, which) -> enterRoomDirectly(activity, chatRoom, enterPos));
                        return;
                    }
                    enterRoomDirectly(activity, chatRoom, enterPos);
                }
            });
        }
    }

    /**
     * A null room only logs. A blocked room the current user does not own must pass the passcode
     * dialog first, and any other room starts at once.
     */
    public static void enterRoomDirectly(Context context, ChatRoom chatRoom, String enterPos) {
        if (chatRoom == null) {
            Log.e("ChatRoomActivity", "enterRoomDirectly:  >> chatRoom is null, pls check it!!!!");
        } else if (chatRoom.isBlocked && !ChatUserHolder.getInstance().isCurrentUser(chatRoom.ownerId)) {
            // The dialog is anchored on the top tracked activity, falling back to the passed
            // context when none is tracked.
            Context activity = ActivityTracker.getInstance().getTopActivity();
            if (activity == null) {
                activity = context;
            }
            RoomPasscodeDialog.show(activity, 1, chatRoom, passcode -> {
                // The verified token is written onto the room before the intent is built, so it travels
                // in the "chat_item" extra.
                chatRoom.authToken = passcode;
                context.startActivity(createRoomIntent(context, chatRoom, enterPos));
            });
        } else {
            context.startActivity(createRoomIntent(context, chatRoom, enterPos));
        }
    }

    /**
     * Sends through a PendingIntent with request code 0 and no flags, using entry position
     * "float". If creating or sending it throws, it falls back to a plain startActivity.
     */
    public static void openFloatingRoom(Context context, ChatRoom chatRoom) {
        Intent intent = createRoomIntent(context, chatRoom, "float");
        try {
            PendingIntent.getActivity(context, 0, intent, 0).send();
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(intent);
        }
    }

    public static Intent createRoomIntent(Context context, ChatRoom chatRoom, String enterPos) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("chat_item", chatRoom);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A time-based data URI makes each intent differ under Intent.filterEquals, so a
        // PendingIntent built from it is not matched to an earlier one.
        intent.setData(Uri.parse("chat://" + System.currentTimeMillis()));
        intent.putExtra("chat_position", enterPos);
        return intent;
    }

    /**
     * With overlay permission the room is minimized directly; otherwise the user is told first.
     */
    public void checkFloatPermission() {
        if (FloatWindowManager.getInstance().hasOverlayPermission()) {
            FloatWindowManager.getInstance().setMinimized(this, true);
        } else {
            showFloatPermissionDialog();
        }
    }

    public final void showFloatPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.no_float_per_tips);
        // OK minimizes the room even without overlay permission; Cancel only dismisses.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FloatWindowManager.getInstance().setMinimized(ChatRoomActivity.this, true);
            }
        });
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
        builder.create().show();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale is keyed by the current user id, the same value getLanguage and
        // onConfigurationChanged use.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase, ChatUserHolder.getInstance().getCurrentUserId()));
    }

    @Override
    public void finish() {
        super.finish();
        // The room view is destroyed 500 ms after finishing, on the shared static handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatWindowManager.getInstance().destroyActivityView();
            }
        }, 500);
    }

    @Override
    public String getLanguage() {
        return ChatUserHolder.getInstance().getCurrentUserId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    public void initWidgets() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // MEASURED_STATE_MASK is 0xff000000, so the status bar is opaque black; this runs only
            // above KitKat.
            StatusBarUtils.setStatusBarColor2(this, ViewCompat.MEASURED_STATE_MASK);
        }
        AppSession.getInstance().notifyCallback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 51 shows the passcode dialog through
        // FloatWindowManager; other result codes for it are ignored.
        if (requestCode == 51) {
            if (resultCode == RESULT_OK) {
                FloatWindowManager.getInstance().showPasscodeDialog();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before the result code is checked. The error code shows its error
            // as a toast.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                FloatWindowManager.getInstance().pickImage(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.getError().toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            // Every request code not handled above is forwarded to ShareRegistry.
            ShareRegistry.getInstance().dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The float manager gets the first chance to consume back. If it does not, the room is
        // minimized when the config allows it and overlay permission exists; otherwise the exit
        // dialog is shown.
        if (!FloatWindowManager.getInstance().handleBackPressed()) {
            if (DynamicChatConfig.getInstance().isBackToMinimize() && FloatWindowManager.getInstance().hasOverlayPermission()) {
                checkFloatPermission();
            } else {
                FloatWindowManager.getInstance().showExitRoomDialog();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.updateLocale(this, ChatUserHolder.getInstance().getCurrentUserId());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.chatRoomContainer = (RecyclerView) findViewById(R.id.chat_room_container);
        ComboFlyManager.getInstance().setActivity(this);
        onNewIntent(getIntent());
        // Announces this activity with value 1 on create; onDestroy dispatches the same key with
        // 0.
        ItemQueue.getInstance().dispatch(new QueueItem(ChatRoomActivity.class.getName(), 1));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.volumeServiceIntent = new Intent(this, VolumeService.class);
            // A failing startService is only printed. The intent stays set, so onDestroy still
            // calls stopService.
            try {
                startService(this.volumeServiceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = this.volumeServiceIntent;
        if (intent != null) {
            stopService(intent);
        }
        ComboFlyManager.getInstance().release();
        // Removes all callbacks on the static handler, including ones posted by other instances of
        // this activity.
        handler.removeCallbacksAndMessages(null);
        ItemQueue.getInstance().dispatch(new QueueItem(ChatRoomActivity.class.getName(), 0));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ChatRoomView roomView = FloatWindowManager.getInstance().getRoomView();
        // Codes 24 and 25 are KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN. Both are consumed by
        // returning true even when no room view exists, so they never reach the superclass.
        switch (event.getKeyCode()) {
            case 24:
                if (roomView != null) {
                    roomView.getVolumeViewHelper().show();
                    roomView.getVolumeViewHelper().adjustVolume(true);
                }
                return true;
            case 25:
                if (roomView != null) {
                    roomView.getVolumeViewHelper().show();
                    roomView.getVolumeViewHelper().adjustVolume(false);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChatRoom chatRoom = (ChatRoom) intent.getParcelableExtra("chat_item");
        String enterPos = intent.getStringExtra("chat_position");
        // A missing entry position becomes an empty string before binding.
        if (enterPos == null) {
            enterPos = "";
        }
        // An intent without a room extra binds nothing.
        if (chatRoom != null) {
            FloatWindowManager.getInstance().getPendingTask().bind(this.chatRoomContainer, this, enterPos);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 128 is FLAG_KEEP_SCREEN_ON, cleared here and added back in onResume, so the screen stays
        // on only while resumed.
        getWindow().clearFlags(128);
    }

    @Override
    public void onResume() {
        super.onResume();
        FloatWindowManager.getInstance().resumeRoom();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        FloatWindowManager.getInstance().stopRoom();
    }

    public void closeRoom() {
        // The activity finishes before the minimized state is cleared on the float manager.
        finish();
        FloatWindowManager.getInstance().setMinimized(this, false);
    }
}
