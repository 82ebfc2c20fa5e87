/*
 * Screen for completing a profile. It prefills the nickname, avatar and gender from the session
 * user, lets the user pick and crop a square avatar, and submits the nickname and gender through
 * CompleteProfilePresenter. initWidgets marks registration as not complete in the session, and
 * onUpdateSuccess clears that mark when the presenter reports back. The sex field follows the
 * checked radio button, and isSubmitted, set after an avatar upload succeeds, feeds the change
 * check that submit reports to Analytics.
 */
package com.brivotec.user.ui.profile.edit.newuser;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.R;
import com.brivotec.user.domain.User;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.error2.RequestError;
import e.u.session.DefaultSession;
import app.user.analytics.Analytics;
import app.user.event.IntEvent;
import ui.profile.edit.ImageCropper;
import user.profile.edit.CompleteProfilePresenter;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import org.greenrobot.eventbus.EventBus;

public class CompleteProfileActivity extends BaseAppCompatActivity implements CompleteProfileView {
    /**
     * Intent extra key, read in initWidgets as a boolean that defaults to false.
     */
    public static final String FROM_LOGIN = "from_login";

    public EditText nameEdit;
    public CircleImageView avatarView;
    public RadioButton boyRadio;
    public RadioButton girlRadio;

    /**
     * Stays empty until a radio button is checked; submit refuses to run while neither one is
     * checked.
     */
    public String sex = "";
    public String locale = "";
    public ProgressDialog progressDialog;
    public CompleteProfilePresenter presenter = new CompleteProfilePresenter();
    /**
     * Set after an avatar upload succeeds; once true, isNameOrSexChanged reports a change no
     * matter what the fields hold.
     */
    public boolean isSubmitted;

    @Override
    public int getLayoutId() {
        return R.layout.user_core_activity_complete_user;
    }

    @Override
    public void initWidgets() {
        boolean fromLogin = getIntent().getBooleanExtra(FROM_LOGIN, false);
        nameEdit = (EditText) findViewById(R.id.et_login_username);

        avatarView = (CircleImageView) findViewById(R.id.iv_user_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });
        this.boyRadio = (RadioButton) findViewById(R.id.rb_login_sex_boy);
        this.girlRadio = (RadioButton) findViewById(R.id.rb_login_sex_girl);
        // Listeners are bound before initData, so its setChecked calls also set sex.
        bindSexListeners();

        findViewById(R.id.btn_submit)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });

        View backButton = findViewById(R.id.btn_back);
        // The back button may be absent from the layout, so it is null-checked.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // A tap on the background hides the soft keyboard.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.hideSoftKeyboard(CompleteProfileActivity.this);
            }
        });

        initData();

        presenter.attach(this, this);
        // Set on each opening; only onUpdateSuccess clears it.
        DefaultSession.getInstance().setNotCompleteRegister(true);
    }

    public void initData() {
        User user = DefaultSession.getInstance().getCurrentUser();
        // The nickname is prefilled only for users who are not premium.
        if (!user.premium) {
            nameEdit.setText(user.nickname);
            if (!TextUtils.isEmpty(user.nickname)) {
                int lengthLimit = getResources().getInteger(R.integer.login_name_max_length);
                // The cursor goes to the end, capped at the configured maximum: a 30-character
                // nickname with a limit of 20 puts it at 20.
                nameEdit.setSelection(Math.min(user.nickname.length(), lengthLimit));
            }
        }
        if (!TextUtils.isEmpty(user.email)) {
            Glide.with(this).load(user.email).into(avatarView);
        }
        // Genders other than "boy" and "girl" leave both buttons unchecked, so the user must
        // choose one.
        if (!TextUtils.isEmpty(user.gender)) {
            if ("boy".equals(user.gender)) {
                boyRadio.setChecked(true);
            } else if ("girl".equals(user.gender)) {
                girlRadio.setChecked(true);
            }
        }
    }

    public void bindSexListeners() {
        // A listener only sets sex on check; the newly checked button overwrites the value.
        boyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = "boy";
                }
            }
        });
        girlRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = "girl";
                }
            }
        });
    }

    public final void pickAvatar() {
        new ImageCropper().pickAndCrop(this);
    }

    public void submit() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || !(boyRadio.isChecked() || girlRadio.isChecked())) {
            // 性别和昵称不能为空
            ToastUtils.showShort(getApplicationContext(), R.string.complete_your_profile_info);
            return;
        }


        // update profile
        User user = DefaultSession.getInstance().getCurrentUser();
        final User updateUser = user.clone();
        updateUser.nickname = name;
        updateUser.gender = sex;
        // intro is replaced by the lowercased locale, when one is set.
        if (!TextUtils.isEmpty(locale)) {
            updateUser.intro = locale.toLowerCase();
        }

        // The comparison against the session user runs before the submit and is only used for the
        // analytics call.
        boolean isNameOrSexChanged = isNameOrSexChanged(user, updateUser);
        this.presenter.submitUser(updateUser);

        Analytics.logSubmitUserInfo(isNameOrSexChanged, isSubmitted, updateUser.nickname, updateUser.gender, updateUser.verified);
    }

    /**
     * Short-circuits in order: isSubmitted, then nickname, verified, gender and intro. For
     * example, with isSubmitted false, the same nickname and gender going from "" to "boy", the
     * result is true.
     */
    private boolean isNameOrSexChanged(final User oldUser, final User newUser) {
        boolean result = isSubmitted;
        if (!result) {
            result = !oldUser.nickname.equals(newUser.nickname);
        }
        if (!result) {
            result = oldUser.verified != newUser.verified;
        }

        if (!result) {
            result = !oldUser.gender.equals(newUser.gender);
        }
        if (!result) {
            result = !oldUser.intro.equals(newUser.intro);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick with request code 7723 opens the cropper on the chosen image, fixed to
        // a 1:1 rectangle.
        if (requestCode == 7723 && resultCode == RESULT_OK && data != null) {
            CropImage.ActivityBuilder builder = CropImage.activity(data.getData());
            builder.setCropShape(CropImageView.CropShape.RECTANGLE);
            builder.setFixAspectRatio(true);
            builder.setAspectRatio(1, 1);
            builder.setCropMenuCropButtonIcon(R.drawable.tick_icon);
            builder.start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                this.presenter.uploadAvatar(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.detach();
    }

    @Override
    public void showLoading() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
        }
        // Guards against showing the same dialog twice when loading is requested again.
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(this.progressDialog);
    }

    @Override
    public void onUpdateSuccess(String remoteUrl, String filePath) {
        dimissLoading();
        // The session's not-complete mark is cleared on any success, whether for the avatar or for
        // the profile.
        DefaultSession.getInstance().setNotCompleteRegister(false);
        // A non-empty remoteUrl is handled as an avatar upload: the avatar is stored, shown,
        // announced with IntEvent(3), and isSubmitted is set.
        if (!TextUtils.isEmpty(remoteUrl)) {
            DefaultSession.getInstance().setAvatar(remoteUrl, filePath);
            Glide.with(this).load(remoteUrl).into(avatarView);
            EventBus.getDefault().post(new IntEvent(3));
            isSubmitted = true;
        } else {
            // An empty remoteUrl is handled as a finished profile submit, and the screen goes
            // back.
            onBackPressed();
        }
    }

    @Override
    public void onUpdateFailed(RequestError error) {
        // A failure shows a short toast and hides the loading dialog; the entered data stays on
        // screen.
        ToastUtils.showShort(getApplicationContext(), R.string.update_failed);
        dimissLoading();
    }
}
