/*
 * Lets the signed-in user edit their profile. The fields are filled from the session user, edits
 * turn on the save button, and saving sends a changed clone of that user through
 * EditUserProfilePresenter. The save button's enabled state also serves as the unsaved-changes
 * flag: while it is on, both back paths show a save-or-discard dialog instead of leaving.
 * Birthday, cropped avatar and country choice come back through presenter callbacks and
 * onActivityResult, and they set the fields that saveProfile reads. A changed country or language
 * must be confirmed before saving, and after a successful save it is stored and the language
 * screen opens.
 */
package com.share.max.mvp.user.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.share.max.R;
import com.share.max.mvp.splash.SelectLanguageActivity;
import com.share.max.mvp.user.profile.presenter.EditUserProfilePresenter;
import com.share.max.mvp.user.profile.presenter.UserProfileActivityPresenter;
import com.syvano.RecentVisitor;
import com.syvano.TGCountry;
import com.syvano.TGLanguage;
import com.syvano.TGUser;
import com.syvano.activity.BaseActivity;
import com.syvano.login.local.SelectLocalActivity;
import com.syvano.verify.birthday.BirthdayMvpView;

import app.image.loader.ImageLoader;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import app.cropper.CropActivityHelper;
import app.core.ErrorToaster;
import app.model.TaggedUser;
import app.model.EmptyState;
import app.core.CountryRepository;
import e.i0.u0.country.UpdateCountryDialog;
import e.i0.u0.country.CountryFlagLoader;
import app.callback2.DefaultQuitListener;
import app.callback2.QuitListener;
import app.verify.birthday.BirthdayPresenter;
import e.u.ui.callback.SimpleTextWatcher;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import app.logout.dialog.LogoutDialog;
import app.analytics2.AnalyticsEvents;
import image.loader.RemoteImageLoader;
import login.ui.LoginPresenter;
import app.error2.RequestError;
import lib.event.bus.EventHub;

/**
 * A screen to edit profile
 */
public class EditProfileActivity extends BaseActivity implements EditUserProfilePresenter.EditUserView, BirthdayMvpView, CropActivityHelper.CropResultListener {
    public ImageView avatarView;
    public EditText nameEdit;
    public EditText descEdit;
    public TextView birthdayText;
    public EditText locationEdit;
    public TextView genderText;
    public SwitchCompat adultSwitch;
    public EditUserProfilePresenter editProfilePresenter = new EditUserProfilePresenter();
    public BirthdayPresenter birthdayPresenter;
    public CropActivityHelper avatarPresenter;
    public UserProfileActivityPresenter userProfilePresenter = new UserProfileActivityPresenter();
    public ProgressDialog loadingDialog;
    public View saveButton;
    /**
     * Birthday written to the user on save. bindUserToViews seeds it from the session, and
     * onSetBirthdayComplete replaces it.
     */
    public String birthday = "";
    public TextView countryText;
    public View countryLayout;
    public ImageView countryFlag;
    /**
     * Seeded from LanguageManager in bindCountry and replaced by onLanguageSelected. saveProfile
     * compares it and languageCode with LanguageManager's stored values to detect a country
     * change.
     */
    public String countryCode = "";
    public ImageView countryArrow;
    public String languageCode = "";
    /**
     * Set in saveProfile when either code differs from LanguageManager. onUpdated reads it to
     * decide whether to switch language after the save.
     */
    public boolean countryChanged;
    /**
     * Last non-null language passed to onLanguageSelected. onUpdated hands it to LanguageManager
     * when the country changed.
     */
    public TGLanguage language;
    /**
     * Set when the 18+ switch is toggled after its listener is attached. onUpdated then posts a
     * TaggedUser(5) event.
     */
    public boolean switchChanged;
    /**
     * Main-thread handler used for the delayed listener hookup in initViews; onDestroy clears its
     * pending work.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public static void start(Context context) {
        Intent starter = new Intent(context, EditProfileActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initWidgets() {
        // initViews must run before bindUserToViews, because binding writes into the views that
        // initViews looks up.
        super.initWidgets();
        initViews();
        bindUserToViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    /**
     * Fills the fields from the session user. The field-to-property pairing is the one saveProfile
     * writes back: desc uses signature, location uses address, and birthday uses birthday.
     */
    public final void bindUserToViews() {
        nameEdit.setText(UserSession.getInstance().getCurrentUser().nickname);
        descEdit.setText(UserSession.getInstance().getCurrentUser().signature);

        locationEdit.setText(UserSession.getInstance().getCurrentUser().address);
        // The assignment also seeds the birthday field, so saving without touching the picker
        // keeps the session's value.
        if (!TextUtils.isEmpty(birthday = UserSession.getInstance().getCurrentUser().birthday)) {
            birthdayText.setText(birthday);
            birthdayText.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            birthdayText.setText(R.string.when_is_birthday);
            birthdayText.setTextColor(getResources().getColor(R.color.color_999999));
        }
        // These setText and setChecked calls run before the delayed listeners are attached, so
        // filling the form does not enable save.
        adultSwitch.setChecked(UserSession.getInstance().getCurrentUser().eighteen);

        // Any gender value other than "boy" is shown as girl.
        genderText.setText(UserSession.getInstance().getCurrentUser().gender.equals("boy") ? R.string.boy : R.string.girl);
    }

    /**
     * Save is enabled only when both name and description have text after trimming. For example, a
     * name of "  " trims to "" and disables the button. Location may be empty.
     */
    public final void updateSaveButton() {
        boolean nameEmpty = TextUtils.isEmpty(nameEdit.getText().toString().trim());
        boolean descEmpty = TextUtils.isEmpty(descEdit.getText().toString().trim());
        saveButton.setEnabled(nameEmpty == false && descEmpty == false);
    }

    public final void initViews() {
        avatarView = findViewById(R.id.user_imageview);

        birthdayPresenter = new BirthdayPresenter();
        // Attached with this activity as its view, so the picked date comes back through
        // onSetBirthdayComplete.
        birthdayPresenter.attach(this, this);

        avatarPresenter = new CropActivityHelper(this);
        // Crop results arrive in onCropImageSuccess. Both the tips text and the avatar image start
        // the same pick flow below.
        avatarPresenter.setListener(this);

        loadAvatar();

        nameEdit = findViewById(R.id.et_edit_user_name);
        descEdit = findViewById(R.id.et_edit_user_desc);

        // set birthday
        birthdayText = findViewById(R.id.tv_birthday);
        birthdayText.setOnClickListener(view -> birthdayPresenter.showBirthdayPicker());

        locationEdit = findViewById(R.id.et_edit_user_location);
        adultSwitch = findViewById(R.id.sc_edit_user_18);

        findViewById(R.id.user_name_modify).setOnClickListener(view -> focusAndShowKeyboard(nameEdit));

        findViewById(R.id.user_desc_modify).setOnClickListener(view -> focusAndShowKeyboard(descEdit));

        findViewById(R.id.user_loc_modify).setOnClickListener(view -> focusAndShowKeyboard(locationEdit));

        findViewById(R.id.tv_change_avatar_tips).setOnClickListener(view -> {
            avatarPresenter.pickPhoto();
        });

        findViewById(R.id.user_imageview).setOnClickListener(view -> {
            avatarPresenter.pickPhoto();
        });
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(view -> saveProfile());


        // Watchers and the switch listener are attached 500 ms later, so the text and switch state
        // set by bindUserToViews do not count as user edits.
        handler.postDelayed(() -> {
            nameEdit.addTextChangedListener(textWatcher);
            descEdit.addTextChangedListener(textWatcher);
            locationEdit.addTextChangedListener(textWatcher);
            adultSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                switchChanged = true;
                updateSaveButton();
            });
        }, 500);

        editProfilePresenter.attach(this, this);

        userProfilePresenter.attach(this, this);
        // The fetched profile comes back through onFetchUserProfile, which refreshes the session
        // and rebinds the country row.
        userProfilePresenter.loadUserProfile(UserSession.getInstance().getCurrentUser().id);

        genderText = findViewById(R.id.gender_tv);
        countryText = findViewById(R.id.tv_country);
        countryFlag = findViewById(R.id.iv_country_flag);
        countryArrow = findViewById(R.id.country_arrow_iv);
        countryLayout = findViewById(R.id.ll_country);
        bindCountry();
    }

    public final void loadAvatar() {
        TGUser user = UserSession.getInstance().getCurrentUser();
        // The gender icon is both the placeholder and the error image. When hasEmail() is false,
        // nothing is loaded into avatarView.
        int icon = UserSession.getInstance().getGenderIcon();
        if (user.hasEmail()) {
            String url = user.email;
            ImageLoader.with(AppContextHolder.getContext()).load(url).placeholder(icon).error(icon).into(avatarView);
        }
    }

    public final void bindCountry() {
        countryCode = LanguageManager.getInstance().getCountryCode();
        languageCode = LanguageManager.getInstance().getLanguageCode();
        // Starts with LanguageManager's codes, then lets the repository's lookup call
        // onLanguageSelected to fill the flag, label and language.
        CountryRepository.getInstance().findLanguage(countryCode, languageCode, this::onLanguageSelected);

        // canInvite decides whether the country row opens the selector or only shows a toast
        // saying the country cannot be changed.
        if (UserSession.getInstance().getCurrentUser().canInvite) {
            countryText.setTextColor(getResources().getColor(R.color.color_333333));
            countryArrow.setVisibility(View.VISIBLE);
            countryLayout.setOnClickListener(view -> openCountrySelector());
        } else {
            countryText.setTextColor(getResources().getColor(R.color.color_999999));
            countryArrow.setVisibility(View.GONE);
            countryLayout.setOnClickListener(view -> ToastUtils.showLong(this, R.string.cannot_change_country_tips));
        }
    }

    public final void onLanguageSelected(TGLanguage language) {
        // A null lookup result leaves the codes, flag and label as they were.
        if (language == null) {
            return;
        }

        countryCode = language.displayName;
        languageCode = language.code;
        new CountryFlagLoader().loadFlag(new TGCountry(language.localName, language.displayName), countryFlag);
        countryText.setText(language.localName);

        this.language = language;
    }

    public final void openCountrySelector() {
        UpdateCountryDialog dialog = UpdateCountryDialog.create(this, false);
        dialog.setListener(new DefaultQuitListener() {
            @Override
            public void onConfirm() {
                // Request code 8730 is matched in onActivityResult. The current codes are passed
                // so the selector opens with them preselected.
                SelectLocalActivity.startWithSelection(EditProfileActivity.this, 8730, countryCode, languageCode);
            }
        });
    }

    public final void showDiscardDialog() {
        LogoutDialog dialog = new LogoutDialog(this);
        dialog.setTitleText(getString(R.string.update_profile_changes));
        dialog.setCallback(new QuitListener() {
            @Override
            public void onConfirm() {
                saveProfile();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        DialogUtils.showDialog(dialog);
    }

    public final void focusAndShowKeyboard(EditText edit) {
        edit.requestFocus();
        // Moves the cursor to the end of the existing text before the keyboard is requested.
        edit.setSelection(edit.getText().length());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shared by the name, description and location fields, so every text change re-checks whether
     * save should be enabled.
     */
    public TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSaveButton();
        }
    };

    @Override
    public void showLoading() {
        // One dialog is created lazily and reused for every later call.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        DialogUtils.showDialog(loadingDialog);
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    public final void saveProfile() {
        // Edits are made on clone() of the session user rather than on the session object itself.
        // onUpdated does not copy them back.
        final TGUser user = UserSession.getInstance().getCurrentUser().clone();
        user.nickname = nameEdit.getText().toString().trim();
        user.signature = descEdit.getText().toString().trim();
        user.address = locationEdit.getText().toString().trim();
        user.eighteen = adultSwitch.isChecked();
        user.birthday = birthday;

        // For example, if the codes were set to "GB"/"en" while LanguageManager holds "US"/"en",
        // the country counts as changed. Once set, countryChanged is not cleared in this class.
        if (countryCode.equalsIgnoreCase(LanguageManager.getInstance().getCountryCode()) == false
                || languageCode.equalsIgnoreCase(LanguageManager.getInstance().getLanguageCode()) == false) {
            countryChanged = true;
        }
        user.country = countryCode;
        user.region2 = languageCode;

        // With a changed country, saving waits for the confirmation dialog. If it is not
        // confirmed, nothing is sent and no analytics event is logged.
        if (countryChanged) {
            UpdateCountryDialog dialog = UpdateCountryDialog.create(this, true);
            dialog.setListener(new DefaultQuitListener() {
                @Override
                public void onConfirm() {
                    editProfilePresenter.saveUser(user);
                    AnalyticsEvents.logUpdateUserProfile();
                }
            });
        } else {
            editProfilePresenter.saveUser(user);
            AnalyticsEvents.logUpdateUserProfile();
        }
    }


    @Override
    public void onUpdated() {
        // Disabling save first means the back checks no longer treat the form as dirty.
        saveButton.setEnabled(false);
        dimissLoading();
        if (switchChanged) {
            EventHub.getDefault().post(new TaggedUser(5));
        }
        // LanguageManager is updated only after the server accepts the save, and then the language
        // screen is started before this one finishes.
        if (countryChanged) {
            // switch country
            LanguageManager.getInstance().saveLanguage(language);
            EventHub.getDefault().post(new EmptyState());
            SelectLanguageActivity.start(this);
        }

        finish();
    }

    @Override
    public void onFailed(RequestError error) {
        dimissLoading();
        // handleLoginResult gets the first chance to handle the error. A generic failure toast
        // appears only when it returns false.
        if (LoginPresenter.handleLoginResult(R.string.bad_user_name_tips, error) == false) {
            ToastUtils.showLong(this, R.string.update_failed);
        }
    }

    @Override
    public void onFetchUserProfile(TGUser user) {
        // The user passed in is not read. The session is reloaded from cache and the country row
        // rebound, since canInvite may have changed.
        UserSession.getInstance().reloadFromCache();
        bindCountry();
    }

    @Override
    public void onSetBirthdayComplete(String birthday) {
        this.birthday = birthday;
        birthdayText.setText(birthday);
        birthdayText.setTextColor(getResources().getColor(R.color.color_333333));
        // A new birthday re-checks the save state like any text edit.
        updateSaveButton();
    }

    /**
     * Required by the presenter view interface; this screen shows no visitors or feed counts.
     */
    @Override
    public void onFetchRecentVisitor(RecentVisitor visitors) {

    }

    @Override
    public void onFetchFeedCount(int count) {

    }

    @Override
    public void onCropImageSuccess(Uri uri) {
        // The cropped avatar is uploaded right away, separate from the save button. The result
        // arrives in onUpdateSuccess or onUpdateFailed.
        editProfilePresenter.uploadAvatar(uri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (editProfilePresenter != null) {
            editProfilePresenter.detach();
        }

        if (userProfilePresenter != null) {
            userProfilePresenter.detach();
        }

        if (avatarPresenter != null) {
            avatarPresenter.detachActivity();
        }

        if (birthdayPresenter != null) {
            birthdayPresenter.detach();
        }

        // Removes the delayed listener hookup if the screen closes within the 500 ms window.
        handler.removeCallbacksAndMessages(null);
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful country-selector result with data is handled here. Every other result,
        // including a cancelled selector, goes to the crop helper.
        if (requestCode == 8730 && resultCode == Activity.RESULT_OK && data != null) {
            updateSaveButton();
            onLanguageSelected((TGLanguage) data.getParcelableExtra("language"));
        } else {
            avatarPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUpdateSuccess(String pictureId, String url) {
        dimissLoading();
        UserSession.getInstance().updateAvatar(pictureId, url);
        // Shows the new picture by pictureId and posts a TaggedUser(1) event so other screens can
        // refresh the avatar.
        RemoteImageLoader.getInstance().display(pictureId, avatarView);
        EventHub.getDefault().post(new TaggedUser(1));
    }

    @Override
    public void onUpdateFailed(RequestError error) {
        dimissLoading();
        // handleImageBanned gets the first chance to handle the error; otherwise a generic failure
        // toast appears.
        if (ErrorToaster.handleImageBanned(error) == false) {
            ToastUtils.showLong(this, R.string.update_failed);
        }
    }

    @Override
    public void onBackPressed() {
        // An enabled save button stands for unsaved edits, so leaving is replaced by the
        // save-or-discard dialog.
        if (saveButton.isEnabled()) {
            showDiscardDialog();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same check here, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && saveButton.isEnabled()) {
            showDiscardDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
