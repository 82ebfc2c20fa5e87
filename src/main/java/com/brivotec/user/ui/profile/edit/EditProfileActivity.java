/*
 * Screen for editing the signed-in user's profile. initViews reads the session user, wires the
 * controls, attaches the presenter and asks it to fetch a fresh copy, which onFetchUserProfile
 * writes into the fields. Text edits, the birthday picker and the adult switch re-run
 * updateSaveButton, and the save button's enabled state then serves as the unsaved-changes flag
 * that the back key checks. Saving, avatar upload and logout go through EditUserPresenter, which
 * answers through the EditUserMvpView callbacks. The presenter is attached before the first fetch
 * and detached in onDestroy.
 */
package com.brivotec.user.ui.profile.edit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.user.R;
import com.brivotec.user.domain.User;
import com.brivotec.user.ui.feedback.FeedbackActivity;
import com.brivotec.user.ui.profile.edit.mvpview.EditUserMvpView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.error2.RequestError;
import e.u.session.DefaultSession;
import app.user.event.IntEvent;
import ui.login.logout.LogoutDialog;
import login.ui.LoginPresenter;
import ui.profile.edit.DateUtils;
import ui.profile.edit.EditUserPresenter;
import ui.profile.edit.ImageCropper;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import org.greenrobot.eventbus.EventBus;

public class EditProfileActivity extends BaseAppCompatActivity implements EditUserMvpView {
    /**
     * Attached in initViews and detached in onDestroy; the fetch, save, avatar upload and logout
     * requests all go through it.
     */
    public EditUserPresenter presenter = new EditUserPresenter();

    public ImageView avatarView;
    public EditText nameEdit;
    public EditText descEdit;
    public EditText addressEdit;
    public TextView birthdayView;

    public View saveButton;
    public EditText phoneEdit;
    public SwitchCompat adultSwitch;
    /**
     * Carries the chosen birthday from the picker to saveProfile, which writes it into
     * user.country; fillProfile seeds it from user.country.
     */
    public String birthday = "";
    public ProgressDialog progressDialog;

    /**
     * Becomes true when the adult switch is toggled after its listener is attached;
     * onUpdateUserProfileSuccess posts IntEvent(4) only when it is true.
     */
    public boolean isAdultChanged;
    /**
     * Runs on the main looper; it carries the delayed listener setup, and onDestroy clears
     * anything still pending.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by the four text fields; only onTextChanged acts, so each keystroke re-checks whether
     * saving is allowed.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSaveButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Routes the birthday, phone and logout rows by view id; an unmatched id does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_edit_select_user_birthday) {
                showBirthdayPicker();
            } else if (viewId == R.id.tv_edit_change_user_phone) {
                focusEditText(phoneEdit);
            } else if (viewId == R.id.ll_user_log_out) {
                showLogoutDialog();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.user_core_activity_edit_profile;
    }

    @Override
    public void initWidgets() {
        // initViews must run first, because fillProfile writes into the views it looks up.
        initViews();
        fillProfile(DefaultSession.getInstance().getCurrentUser());
    }

    public final void initViews() {
        avatarView = (ImageView) findViewById(R.id.user_imageview);
        User user = DefaultSession.getInstance().getCurrentUser();
        // Gives female users the female icon as the starting image; loadAvatar replaces it only
        // when the user has an email.
        if (user.isGirl()) {
            avatarView.setImageResource(R.drawable.icon_female);
        }
        loadAvatar();

        nameEdit = (EditText) findViewById(R.id.et_edit_user_name);
        descEdit = (EditText) findViewById(R.id.et_edit_user_desc);
        birthdayView = (TextView) findViewById(R.id.tv_edit_select_user_birthday);
        phoneEdit = (EditText) findViewById(R.id.tv_edit_user_phone);

        findViewById(R.id.tv_edit_select_user_birthday).setOnClickListener(this.clickListener);
        findViewById(R.id.tv_edit_change_user_phone).setOnClickListener(this.clickListener);
        findViewById(R.id.ll_user_log_out).setOnClickListener(this.clickListener);

        addressEdit = (EditText) findViewById(R.id.user_address_edit);
        adultSwitch = (SwitchCompat) findViewById(R.id.sc_edit_user_18);
        findViewById(R.id.user_name_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusEditText(nameEdit);
            }
        });
        findViewById(R.id.user_desc_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusEditText(descEdit);
            }
        });
        findViewById(R.id.user_loc_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusEditText(addressEdit);
            }
        });

        findViewById(R.id.tv_edit_change_user_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusEditText(phoneEdit);
            }
        });
        findViewById(R.id.change_user_avatar_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });
        findViewById(R.id.user_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });
        findViewById(R.id.ll_feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.start(EditProfileActivity.this);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        // Listeners are attached 500 ms late so the setText and setChecked calls made by
        // fillProfile during setup neither enable the save button nor set isAdultChanged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nameEdit.addTextChangedListener(EditProfileActivity.this.textWatcher);
                descEdit.addTextChangedListener(EditProfileActivity.this.textWatcher);
                phoneEdit.addTextChangedListener(EditProfileActivity.this.textWatcher);
                addressEdit.addTextChangedListener(EditProfileActivity.this.textWatcher);
                adultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        isAdultChanged = true;
                        updateSaveButton();
                    }
                });
            }
        }, 500);

        // The phone row is hidden, but phoneEdit is still filled and its text is still saved into
        // user.language.
        findViewById(R.id.phone_edit_layout).setVisibility(View.GONE);
        findViewById(R.id.phone_divide_view).setVisibility(View.GONE);
        // Attach comes before fetchUserByName so the result has a view to report to.
        presenter.attach(this, this);
        presenter.fetchUserByName(user.id);
    }

    public void showLogoutDialog() {
        // Confirming calls presenter.logOut, and the screen closes when the presenter reports back
        // through onLogOut.
        LogoutDialog dialog = new LogoutDialog(this);
        dialog.setListener(new LogoutDialog.LogoutListener() {
            @Override
            public void onConfirm() {
                logOut();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    public void logOut() {
        presenter.logOut();
    }

    @Override
    public void onLogOut() {
        finish();
    }

    public void pickAvatar() {
        new ImageCropper().pickAndCrop(this);
    }

    public void loadAvatar() {
        User user = DefaultSession.getInstance().getCurrentUser();
        // Nothing is loaded without an email; user.email is the image source, and the gender icon
        // serves as both placeholder and error image.
        if (user.hasEmail()) {
            Log.e("", "### avatar : " + user.email);
            int defaultIcon = user.isGirl() ? R.drawable.icon_female : R.drawable.icon_male;
            Glide.with(this)
                .load(user.email)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .into(avatarView);
        }
    }

    /**
     * Field mapping mirrors saveProfile: descEdit holds avatarUrl, phoneEdit holds language, the
     * birthday comes from country and the switch from verified, so values make the round trip
     * unchanged.
     */
    public void fillProfile(User user) {
        nameEdit.setText(user.nickname);
        descEdit.setText(user.avatarUrl);
        phoneEdit.setText(user.language);
        addressEdit.setText(user.region);

        birthday = user.country;
        // An empty birthday shows a prompt string while the field stays empty, so saving writes
        // the empty value back.
        if (!TextUtils.isEmpty(birthday)) {
            birthdayView.setText(birthday);
        } else {
            birthdayView.setText(R.string.when_is_birthday);
        }

        // If the switch listener is already attached, this call fires it and sets isAdultChanged;
        // onFetchUserProfile restores the flag afterwards.
        adultSwitch.setChecked(user.verified);
    }

    public void focusEditText(EditText editText) {
        editText.requestFocus();
        // Puts the cursor after the last character so typing appends to the text.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void showBirthdayPicker() {
        DateUtils.showDatePicker(this, new DateUtils.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                birthday = date;
                birthdayView.setText(date);
                updateSaveButton();
            }
        });
    }

    public void updateSaveButton() {
        // The text is trimmed before the check, so a name of "  " counts as empty and keeps the
        // button disabled.
        boolean isNameEmpty = TextUtils.isEmpty(nameEdit.getText().toString().trim());
        boolean isDescEmpty = TextUtils.isEmpty(descEdit.getText().toString().trim());
        // Only the name and the description gate saving; address, phone, birthday and the switch
        // can be empty.
        saveButton.setEnabled(!isNameEmpty && !isDescEmpty);
    }

    public void saveProfile() {
        // Builds the update from the session user's clone() and overwrites the on-screen fields
        // with trimmed text, using the same field mapping as fillProfile.
        User user = DefaultSession.getInstance().getCurrentUser().clone();
        user.nickname = nameEdit.getText().toString().trim();
        user.avatarUrl = descEdit.getText().toString().trim();
        user.region = addressEdit.getText().toString().trim();
        user.verified = adultSwitch.isChecked();
        user.country = birthday;
        user.language = phoneEdit.getText().toString().trim();
        presenter.updateProfile(user);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results are handled; other result codes, such as a cancelled crop, are
        // ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The presenter reports the outcome through onUpdateAvatarSuccess or
                // onUpdateAvatarFailed.
                presenter.uploadAvatar(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onUpdateAvatarSuccess(String remoteUrl, String filePath) {
        dimissLoading();
        DefaultSession session = DefaultSession.getInstance();
        // The session is updated before loadAvatar, because loadAvatar reads the session user.
        session.setAvatar(remoteUrl, filePath);
        loadAvatar();
        EventBus.getDefault().post(new IntEvent(3));
    }

    @Override
    public void onUpdateAvatarFailed() {
        dimissLoading();
        ToastUtils.showLong(this, R.string.update_failed);
    }

    @Override
    public void onFetchUserProfile(User user) {
        if (user != null) {
            // Keeps the save button state and the switch flag across fillProfile, so a late server
            // refresh that fires the listeners counts as no user edit.
            boolean wasSaveEnabled = saveButton.isEnabled();
            boolean wasAdultChanged = isAdultChanged;
            this.fillProfile(user);
            saveButton.setEnabled(wasSaveEnabled);
            isAdultChanged = wasAdultChanged;
        }
    }

    @Override
    public void onUpdateUserProfileSuccess() {
        // Disabled so the screen no longer reports unsaved changes as it finishes.
        saveButton.setEnabled(false);
        dimissLoading();
        if (isAdultChanged) {
            EventBus.getDefault().post(new IntEvent(4));
        }
        finish();
    }

    @Override
    public void onUpdateUserProfileFailed(RequestError error) {
        dimissLoading();
        // handleLoginResult receives the bad-name tip and the error; the generic toast appears
        // only when it returns false.
        boolean result = LoginPresenter.handleLoginResult(R.string.bad_user_name_tips, error);
        if (!result) {
            ToastUtils.showLong(this, R.string.update_failed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
        DialogUtils.dismissDialog(progressDialog);
        // Removes the delayed listener setup if the screen closes within 500 ms.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showLoading() {
        // One dialog is created lazily and reused for later loads.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    public void onBackPressed() {
        // An enabled save button is read as unsaved edits, so back asks first instead of leaving.
        if (saveButton.isEnabled()) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirm saves, and the screen closes in onUpdateUserProfileSuccess; cancel discards the
     * edits and finishes at once.
     */
    public final void showSaveDialog() {
        LogoutDialog dialog = new LogoutDialog(this);
        dialog.setMessage(getString(R.string.update_profile_changes));
        dialog.setListener(new LogoutDialog.LogoutListener() {
            @Override
            public void onConfirm() {
                EditProfileActivity.this.saveProfile();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is caught here with the same check as onBackPressed and is
        // consumed when the dialog shows.
        if (keyCode == KeyEvent.KEYCODE_BACK && saveButton.isEnabled()) {
            showSaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
