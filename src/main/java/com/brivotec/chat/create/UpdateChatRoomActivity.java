/*
 * Lets a user edit an existing chat room's avatar, name, description and label, then sends the
 * changed room to the server. The room arrives as a Parcelable "DATA" extra; loadRoomData copies
 * its fields into the widgets, and the save button copies them back onto the same ChatRoom before
 * presenter.updateRoom. Avatar changes go through ImageCropHelper, which this activity feeds from
 * onActivityResult. The presenter uploads the cropped file, and the returned URL is kept in
 * avatarUrl until save. The presenter reports back through the CreateChatRoomMvpView callbacks,
 * and a successful update is posted on EventBus before the screen closes.
 */
package com.brivotec.chat.create;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.brivotec.chat.R;
import com.brivotec.chat.base.ChatBaseActivity;
import com.brivotec.chat.create.mvp.CreateChatRoomMvpView;
import com.brivotec.chat.widgets.flowlayout.TagFlowLayout;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomLabel;

import login.ui.LoginPresenter;
import app.chat.support.ImageCropHelper;
import app.chat.room.RoomTagAdapter;
import chat.room.presenter.CreateChatRoomPresenter;
import chat.notify.LoadingDialog;
import app.push.model.RoomMessage;
import app.error2.RequestError;
import app.chatroom.config.DynamicChatConfig;
import app.chat.analytics.EventTracker;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import e.u.ui.statusbar.StatusBarUtils;
import e.u.ui.callback.SimpleTextWatcher;
import app.core.ErrorToaster;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class UpdateChatRoomActivity extends ChatBaseActivity implements CreateChatRoomMvpView, View.OnFocusChangeListener, ImageCropHelper.CropCallback {

    public ImageView avatarView;
    /**
     * Latest avatar URL, set by loadAvatar both from the loaded room and after each upload; saving
     * writes it into chatRoom.name, so a save pressed before an upload returns keeps the earlier
     * URL.
     */
    public String avatarUrl;
    public EditText nameEdit;
    public EditText descEdit;
    public TextView descCountText;
    public TextView saveButton;
    public TextView titleText;
    public TagFlowLayout tagLayout;
    public InputMethodManager inputMethodManager;
    public RoomTagAdapter labelAdapter;
    public List<RoomLabel> roomLabels;
    public ImageCropHelper imagePicker;

    public ChatRoom chatRoom;
    public CreateChatRoomPresenter presenter;
    public LoadingDialog loadingDialog;
    public int roomType;

    /**
     * Launches the editor for the given room under the "DATA" key, the same key loadRoomData reads
     * with getParcelableExtra.
     */
    public static final void start(Context context, ChatRoom chatRoom) {
        Intent starter = new Intent(context, UpdateChatRoomActivity.class);
        starter.putExtra("DATA", chatRoom);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_chat_room;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor2(this, getResources().getColor(R.color.color_C943DD));
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        presenter = new CreateChatRoomPresenter();
        presenter.attach(this, this);
        imagePicker = new ImageCropHelper(this);
        imagePicker.setCallback(this);
        tagLayout = findViewById(R.id.tag_layout);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        // Tapping outside the fields clears their focus, which through onFocusChange hides the
        // soft keyboard.
        findViewById(R.id.root_view).setOnClickListener(v -> clearInputFocus());
        titleText = findViewById(R.id.tv_title);
        avatarView = findViewById(R.id.iv_chat_room_avatar);
        avatarView.setOnClickListener(v -> imagePicker.showPicker());
        nameEdit = findViewById(R.id.et_chat_room_name);
        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Normal style while empty so the hint is not bold, bold once any name is typed.
                if (s.length() == 0) {
                    nameEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    nameEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });
        descCountText = findViewById(R.id.tv_des_text_count_tips);
        descEdit = findViewById(R.id.et_description);
        // When the layout has no description field, an off-screen EditText stands in so the
        // listeners and getText calls below still work; loadRoomData still fills it from
        // pinnedTag, so the existing description is saved back unchanged.
        if (descEdit == null) {
            descEdit = new EditText(this);
        }
        descEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Shows the raw length with spaces included, e.g. "hi there " gives 9, though save
                // sends the trimmed text.
                descCountText.setText(String.valueOf(s.length()));
            }
        });

        nameEdit.setSelection(nameEdit.getText().length());
        saveButton = findViewById(R.id.btn_create_chat_room);
        saveButton.setOnClickListener(v -> {
            String name = nameEdit.getText().toString().trim();
            String desc = descEdit.getText().toString().trim();
            updateRoom(name, desc);
        });
        nameEdit.setOnFocusChangeListener(this);
        descEdit.setOnFocusChangeListener(this);

        // loadRoomData searches this same list when preselecting a label, so adapter positions and
        // list indexes line up.
        roomLabels = DynamicChatConfig.getInstance().getRoomLabels();
        labelAdapter = new RoomTagAdapter(roomLabels);
        tagLayout.setAdapter(labelAdapter);
        // Runs last because it writes into saveButton, titleText, both edits and the tag layout,
        // and matches against roomLabels, all of which are assigned above.
        loadRoomData(getIntent());
    }

    public void updateRoom(String name, String desc) {
        EventTracker.saveChatroomInfo(this.chatRoom.roomId);
        // The name and description are read again from the edits and trimmed; a name of only
        // spaces, e.g. "   ", trims to empty, fails validateRoomName, and nothing is sent.
        String cover = nameEdit.getText().toString().trim();
        String name1 = this.descEdit.getText().toString().trim();
        if (!validateRoomName(cover)) {
            return;
        }
        // Same field mapping as loadRoomData: the avatar URL goes to name, the name text to
        // coverUrl, the description to pinnedTag and the checked label's name to the announcement.
        this.chatRoom.name = this.avatarUrl;
        this.chatRoom.coverUrl = cover;
        this.chatRoom.pinnedTag = name1;

        // Label
        RoomLabel roomLabel = labelAdapter.getCheckedLabel();
        // With no label checked the announcement becomes an empty string, which loadRoomData later
        // treats as no label and preselects index 0.
        this.chatRoom.setAnnouncement(roomLabel != null ? roomLabel.getName() : "");
        this.presenter.updateRoom(this.chatRoom);
    }

    public void loadRoomData(Intent intent) {
        // Requires the "DATA" extra; without it chatRoom is null and the next line throws.
        chatRoom = intent.getParcelableExtra("DATA");
        roomType = chatRoom.onlineCount;
        saveButton.setText(getResources().getString(R.string.save));
        titleText.setText(getText(R.string.room_setting));
        loadAvatar(chatRoom.name);
        nameEdit.setText(chatRoom.coverUrl);
        descEdit.setText(chatRoom.pinnedTag);
        // Tag
        String announcement = chatRoom.getAnnouncement();
        // Defaults to the first label when the announcement is empty or matches no label; the loop
        // never breaks, so with duplicate names the last match wins, e.g. labels [A, B, A] and
        // announcement "A" select index 2.
        int matchIndex = 0;
        if (!TextUtils.isEmpty(announcement)) {
            for (int i = 0; i < roomLabels.size(); i++) {
                if (roomLabels.get(i).getName().equals(announcement)) {
                    matchIndex = i;
                }
            }
        }
        tagLayout.setDefaultClicked(matchIndex);
    }

    public void loadAvatar(String url) {
        this.avatarUrl = url;
        // Corners are rounded with a 20 pixel radius.
        Glide.with(avatarView).load(url).transform(new RoundedCorners(20)).into(avatarView);
    }

    @Override
    public void showLoading() {
        // Created on first use and reused afterwards; outside taps do not cancel it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        DialogUtils.showDialog(loadingDialog);
    }

    @Override
    public void dimissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreateFailure(RequestError error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the crop helper, which drives picking and cropping and reports
        // back through onCropImageSuccess.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateChatRoomSuccess(ChatRoom result) {

    }

    @Override
    public void onUpdateRoomFailure(RequestError error) {
        // When handleLoginResult reports the error as handled, the generic failure toast is
        // skipped.
        if (LoginPresenter.handleLoginResult(R.string.bad_room_name_tips, error)) {
            return;
        }
        ToastUtils.showLong(this, R.string.update_room_info_failed);
    }

    @Override
    public void onUpdateRoomSuccess(ChatRoom result) {
        // Posts the saved room on the default EventBus before finishing, so subscribers elsewhere
        // get the new state.
        EventBus.getDefault().post(RoomMessage.createRoomOpenEvent(result));
        ToastUtils.showLong(this, getResources().getString(R.string.setting_chat_room_success));
        finish();
    }

    @Override
    public void onUpdateImageFailed(RequestError error) {
        // Errors that handleImageBanned handles get no second message; all others show a
        // two-second toast.
        if (ErrorToaster.handleImageBanned(error)) {
            return;
        }
        ToastUtils.showToast(this, getResources().getString(R.string.update_imge_failed), 2000);
    }

    @Override
    public void onCropImageSuccess(Uri imagePath) {
        // Starts the upload of the cropped file; the avatar and avatarUrl change only when
        // onUpdateImageSuccess delivers the new URL.
        presenter.updateImage(imagePath);
    }

    @Override
    public void onUpdateImageSuccess(String imageUrl) {
        loadAvatar(imageUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dimissLoading();
        // Pairs with the attach call in initWidgets.
        presenter.detach();
    }

    @Override
    public void onBackPressed() {
        // Focus is cleared first so onFocusChange hides the keyboard before the activity handles
        // back.
        clearInputFocus();
        super.onBackPressed();
    }

    public void clearInputFocus() {
        nameEdit.clearFocus();
        descEdit.clearFocus();
    }

    public boolean validateRoomName(String roomName) {
        if (TextUtils.isEmpty(roomName)) {
            ToastUtils.showToast(this, getResources().getString(R.string.chat_name_empty_tips), 2000);
            return false;
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus asks the window to keep the soft keyboard shown; losing it hides the
        // keyboard for that field's window, with InputMethodManager fetched on first use. Any
        // exception is printed and swallowed, so a focus change cannot crash the screen.
        try {
            if (hasFocus) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            } else {
                if (inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                }
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
