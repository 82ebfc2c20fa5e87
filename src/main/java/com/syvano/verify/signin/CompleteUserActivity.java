/*
 * Profile-completion screen where a user sets nickname, avatar, gender, birthday, adult flag and
 * country before leaving. initWidgets binds the views, applies localized texts and fills them from
 * the session user or from values saved in LoginState. Picking a country whose code differs,
 * ignoring case, from the current UI language saves the inputs to LoginState and recreates the
 * activity. Submitting validates the input, sends an edited clone of the user to the
 * CompleteUserPresenter and logs whether anything changed. An update callback with an empty nick
 * marks the screen exitable and goes back. Otherwise, back shows a dialog whose cancel logs out
 * and finishes.
 */
package com.syvano.verify.signin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.brivotec.ui.widgets.CircleImageView;
import com.bumptech.glide.Glide;
import com.syvano.LogoutPresenter;
import com.syvano.TGLanguage;
import com.syvano.TGUser;
import com.syvano.activity.BaseActivity;
import com.syvano.compose.R;
import com.syvano.login.local.SelectLocalActivity;
import com.syvano.verify.birthday.BirthdayMvpView;

import com.bumptech.glide.RequestBuilder;
import de.greenrobot.event.EventBus;
import app.user.event.EmptyEvent;
import ui.login.logout.LogoutDialog;
import login.ui.LoginPresenter;
import app.error2.RequestError;
import app.core.ui.DisplayUtils;
import e.u.ui.LocaleHelper;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import app.language2.LanguagePrefs;
import app.ui.dialog2.ColorDialogs;
import app.core.CountryRepository;
import app.core.ErrorToaster;
import app.verify.birthday.BirthdayPresenter;
import app.verify.login.EmptyPlaceholder;
import app.verify.login.LanguageSelector;
import app.verify.login.LoginState;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import app.cropper.CropActivityHelper;
import app.model.EmptyState;
import app.model.TaggedUser;
import app.dialog3.PositionHolder;
import app.config3.DynamicConfig;
import app.analytics2.LoginEventTracker;

/*
 * Complete user's basic information. such as country/gender/name and so on.
 */
public class CompleteUserActivity extends BaseActivity<CompleteUserPresenter>
    implements CompleteUserPresenter.CompleteUserView, BirthdayMvpView, CropActivityHelper.CropResultListener, LogoutPresenter.LogoutMvpView {

    public boolean profileChanged; // avatar changed

    public CircleImageView avatarView;
    public EditText nameInput;

    public View boyChooseView;
    public View girlChooseView;
    public View girlContainer;
    public View boyContainer;
    public View boyTextContainer;
    public View girlTextContainer;
    public TextView boyText;
    public TextView girlText;

    public TextView countryText;
    public ImageView maleRing;
    public ImageView femaleRing;
    public ImageView countryFlag;
    /**
     * Set only by selectBoy or selectGirl; checkInput blocks a submit while it is empty.
     */
    public String gender = "";
    /**
     * onCountrySelected fills countryCode from TGLanguage.displayName and countryName from
     * TGLanguage.code; submitProfile writes them to the user's country and region2.
     */
    public String countryCode;
    public String countryName;
    public TextView genderTips;
    public ProgressDialog loadingDialog;

    public LanguageSelector countryPresenter;
    public CropActivityHelper avatarHelper;
    /**
     * Becomes true only after an update callback with an empty nick; until then onBackPressed
     * shows the incomplete-profile dialog instead of leaving.
     */
    public boolean canExit;
    public TextView changeAvatarTips;
    /**
     * Read from the from_login extra; when true, a normal exit first posts an EmptyEvent.
     */
    public boolean fromLogin = false;

    public BirthdayPresenter birthdayPicker = new BirthdayPresenter();
    public TextView birthdayText;
    /**
     * Empty means no birthday was chosen, and submitProfile then leaves the user's stored birthday
     * as it is.
     */
    public String birthday = "";

    public SwitchCompat ageCheckBox;
    public TextView adultAccountText;
    /**
     * Both are written by the age switch listener; ageChanged decides whether a finished update
     * posts TaggedUser(5).
     */
    public boolean isAdult;
    public boolean ageChanged;
    public View skipView;
    public TextView logoutButton;
    public LogoutPresenter logoutPresenter = new LogoutPresenter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_user;
    }


    @Override
    public CompleteUserPresenter createPresenter() {
        return new CompleteUserPresenter();
    }

    /**
     * Name precedence: a saved nameHint wins, then the session nickname, but only for users whose
     * verified2 is false; otherwise the field keeps its hint. The avatar is loaded from
     * user.email, and the change tip is shown only for verified2 users.
     */
    public final void initData() {
        TGUser user = UserSession.getInstance().getCurrentUser();
        LoginState state = LoginState.getInstance();
        if (!TextUtils.isEmpty(state.nameHint)) {
            nameInput.setText(state.nameHint);
            nameInput.setSelection(state.nameHint.length());
        } else if (!user.verified2) {
            nameInput.setText(user.nickname);
            nameInput.setSelection(user.nickname.length());
        }
        changeAvatarTips.setVisibility(user.verified2 ? View.VISIBLE : View.GONE);
        loadAvatar(user.email);
        ageCheckBox.setChecked(user.eighteen);
        updateGenderUi(user.gender);
        // The birthday comes from emailHint when set, else from user.birthday; submitProfile writes
        // it back to birthday.
        updateBirthdayText(TextUtils.isEmpty(state.emailHint) ? user.birthday : state.emailHint);
        loadCountry();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        birthdayPicker.attach(this, this);
        logoutPresenter.attach(this, this);

        avatarHelper = new CropActivityHelper(this);
        avatarHelper.setListener(this);

        Intent intent = getIntent();
        fromLogin = intent.getBooleanExtra("from_login", false);

        findViewById(R.id.ll_country).setOnClickListener(v -> {
            openCountryPicker();
        });
        countryFlag = findViewById(R.id.iv_country_flag);
        countryText = findViewById(R.id.tv_country);

        nameInput = findViewById(R.id.et_login_username);
        avatarView = findViewById(R.id.iv_user_avatar);

        View avatarContainer = findViewById(R.id.user_avatar_container);
        avatarContainer.setOnClickListener(view -> avatarHelper.pickPhoto());
        boyContainer = findViewById(R.id.ll_boy_container);
        boyTextContainer = findViewById(R.id.ll_boy_text_container);
        maleRing = findViewById(R.id.iv_male_ring);
        boyText = findViewById(R.id.tv_complete_gender_boy);
        femaleRing = findViewById(R.id.iv_female_ring);
        girlText = findViewById(R.id.tv_complete_gender_girl);
        girlContainer = findViewById(R.id.ll_girl_container);
        girlTextContainer = findViewById(R.id.ll_girl_text_container);
        boyChooseView = findViewById(R.id.boy_choose_view);
        girlChooseView = findViewById(R.id.girl_choose_view);

        birthdayText = findViewById(R.id.tv_birthday);
        adultAccountText = findViewById(R.id.tv_adult_account);

        changeAvatarTips = findViewById(R.id.tv_change_avatar_tips);
        bindAgeCheckBox();

        View submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(view -> submitProfile());

        skipView = findViewById(R.id.tv_setting_skip);
        genderTips = findViewById(R.id.tv_gender_tips);
        skipView.setOnClickListener(view -> {
            onBackPressed();
        });
        // INVISIBLE rather than GONE keeps the skip view's layout space when the remote flag turns
        // skipping off.
        skipView.setVisibility(DynamicConfig.getInstance().isSkipLoginEnabled() ? View.VISIBLE : View.INVISIBLE);

        View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(view -> onBackPressed());

        View rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(view -> DisplayUtils.hideKeyboard(this));

        View birthdayView = findViewById(R.id.ll_select_user_birthday);
        birthdayView.setOnClickListener(view -> birthdayPicker.showBirthdayPicker());

        logoutButton = findViewById(R.id.tv_logout);
        logoutButton.setOnClickListener(view -> showLogoutDialog());

        // applyTexts runs before initData, so real values replace the placeholder texts.
        // countryPresenter must exist before initData because loadCountry can reach
        // onCountrySelected, which binds it.
        countryPresenter = new LanguageSelector(rootView);
        applyTexts();
        initData();
    }


    /**
     * Sets gender and restyles both sides so that only the boy option looks chosen; selectGirl is
     * the mirror image.
     */
    public final void selectBoy() {
        gender = "boy";
        maleRing.setVisibility(View.VISIBLE);
        boyChooseView.setVisibility(View.VISIBLE);
        boyText.setTextColor(getResources().getColor(R.color.color_ffffff));
        boyTextContainer.setBackgroundResource(R.drawable.bg_male);

        femaleRing.setVisibility(View.INVISIBLE);
        girlChooseView.setVisibility(View.INVISIBLE);
        girlText.setTextColor(getResources().getColor(R.color.color_333333));
        girlTextContainer.setBackgroundResource(R.drawable.bg_normal_gender);
    }

    public final void selectGirl() {
        gender = "girl";
        femaleRing.setVisibility(View.VISIBLE);
        girlChooseView.setVisibility(View.VISIBLE);
        girlText.setTextColor(getResources().getColor(R.color.color_ffffff));
        girlTextContainer.setBackgroundResource(R.drawable.bg_female);

        maleRing.setVisibility(View.INVISIBLE);
        boyChooseView.setVisibility(View.INVISIBLE);
        boyText.setTextColor(getResources().getColor(R.color.color_333333));
        boyTextContainer.setBackgroundResource(R.drawable.bg_normal_gender);
    }


    /**
     * Checks the trimmed nickname, then gender, then both country fields, and stops with a toast
     * at the first missing one. A birthday is not required.
     */
    public final boolean checkInput() {
        String nickname = nameInput.getText().toString().trim();
        boolean satisfy = !TextUtils.isEmpty(nickname);
        if (!satisfy) {
            ToastUtils.showLong(this, getResources().getString(R.string.must_has_name));
            return false;
        }

        if (TextUtils.isEmpty(gender)) {
            ToastUtils.showLong(this, getResources().getString(R.string.must_has_gender));
            return false;
        }


        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(countryName)) {
            ToastUtils.showShort(getApplicationContext(), R.string.complete_your_country_info);
            return false;
        }

        return true;
    }


    /**
     * An empty date shows the choose prompt in grey and leaves birthday unchanged; a non-empty
     * date is stored and shown in dark text.
     */
    public final void updateBirthdayText(String dateString) {
        if (!TextUtils.isEmpty(dateString)) {
            birthdayText.setText(dateString);
            this.birthday = dateString;
            this.birthdayText.setTextColor(this.getResources().getColor(R.color.color_333333));
        } else {
            birthdayText.setText(R.string.choose_birthday);
            this.birthdayText.setTextColor(this.getResources().getColor(R.color.color_999999));
        }
    }


    public final void bindAgeCheckBox() {
        ageCheckBox = findViewById(R.id.sc_login_18_year);
        ageCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            ageChanged = true;
            isAdult = isChecked;
        });
    }

    /**
     * phoneHint and codeHint saved before a recreate take precedence over LanguageManager's
     * country and language codes. With a country code, the repository lookup passes its result to
     * onCountrySelected; without one, LanguageManager's current language is applied directly.
     */
    public final void loadCountry() {
        LoginState loginState = LoginState.getInstance();
        this.countryCode = TextUtils.isEmpty(loginState.phoneHint) ? LanguageManager.getInstance().getCountryCode() : loginState.phoneHint;
        this.countryName = TextUtils.isEmpty(loginState.codeHint) ? LanguageManager.getInstance().getLanguageCode() : loginState.codeHint;

        if (!TextUtils.isEmpty(this.countryCode)) {
            CountryRepository.getInstance().findLanguage(this.countryCode, this.countryName, this::onCountrySelected);
        } else {
            TGLanguage language = LanguageManager.getInstance().getLanguage();
            onCountrySelected(language);
        }
    }

    // 切换国籍时保存输入数据- -||
    public final void saveTempInfo() {
        // LoginState's hint fields serve as storage: nameHint holds the name, codeHint
        // countryName, phoneHint countryCode and emailHint the birthday. initData and loadCountry
        // read them back after recreate.
        LoginState loginState = LoginState.getInstance();
        loginState.nameHint = nameInput.getText().toString().trim();
        loginState.codeHint = countryName;
        loginState.phoneHint = countryCode;
        loginState.emailHint = birthday;
    }


    /**
     * A stored gender locks both containers and dims the other option to 0.3 alpha. With none, boy
     * is preselected and both containers get click listeners. A non-empty value other than boy or
     * girl locks both without selecting either.
     */
    public final void updateGenderUi(String gender) {
        if (!TextUtils.isEmpty(gender)) {
            boyContainer.setEnabled(false);
            girlContainer.setEnabled(false);
            if ("boy".equals(gender)) {
                selectBoy();
                setGenderAlpha(girlContainer);
            } else if ("girl".equals(gender)) {
                selectGirl();
                setGenderAlpha(boyContainer);
            }
        } else {
            selectBoy();
            enableGenderClicks();
        }
    }

    private void setGenderAlpha(View testView) {
        testView.setAlpha(0.3f);
    }

    public final void enableGenderClicks() {
        boyContainer.setEnabled(true);
        girlContainer.setEnabled(true);
        boyContainer.setOnClickListener(view -> selectBoy());
        girlContainer.setOnClickListener(view -> selectGirl());
    }

    public final void openCountryPicker() {
        // Request code 700 routes the result to the country branch of onActivityResult.
        SelectLocalActivity.startWithSelection(this, 700, countryCode, countryName);
    }


    /**
     * Null is ignored. Example: with UI language en and a picked code fr, the inputs go to
     * LoginState and the activity is recreated; the bind call below still runs on this instance,
     * because recreate returns.
     */
    public final void onCountrySelected(TGLanguage language) {
        if (language == null) {
            return;
        }
        this.countryCode = language.displayName;
        this.countryName = language.code;
        countryText.setText(language.localName);

        String curAppLanguage = LanguagePrefs.getInstance().getUiLanguage();
        LanguageManager.getInstance().saveLanguage(language);
        //本地 app 语言也切换成相同的
        if (!curAppLanguage.equalsIgnoreCase(countryName)) {
            saveTempInfo();
            recreate();
        }
        // 通知 CountryPresenter countryCode 更新
        countryPresenter.bind(this.countryCode, this.countryName, this::onCountrySelected);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase, LanguageManager.getInstance().getEffectiveLanguage()));
    }


    /**
     * The birthday prompt is set only when no birthday is stored, so a kept value is not
     * overwritten.
     */
    public final void applyTexts() {
        changeAvatarTips.setText(R.string.change);
        nameInput.setHint(R.string.add_you_name);
        countryText.setText(R.string.country);
        boyText.setText(R.string.im_boy);
        girlText.setText(R.string.im_girl);
        genderTips.setText(R.string.gender_attention);
        if (TextUtils.isEmpty(birthday)) {
            birthdayText.setText(R.string.choose_birthday);
        }
        adultAccountText.setText(R.string.adult_account);
        logoutButton.setText(R.string.log_out);
    }

    /**
     * The male icon serves as both placeholder and error image, so a failed load still shows a
     * picture.
     */
    public final void loadAvatar(String avatar) {
        RequestBuilder request = (RequestBuilder) ((RequestBuilder) Glide.with(this).load(avatar).placeholder(R.drawable.icon_male)).error(R.drawable.icon_male);
        request.into(this.avatarView);
    }


    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            DialogUtils.showDialog(loadingDialog);
        }
    }

    @Override
    public void onFinishLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }


    /**
     * Two outcomes arrive here. An empty nick means the profile update finished: the screen
     * becomes exitable, posts TaggedUser(5) if the age switch was touched, and goes back. A
     * non-empty nick is passed with img to the session's updateAvatar, loaded as the avatar, and
     * recorded in profileChanged.
     */
    @Override
    public void onUpdateSuccess(String nick, String img) {
        onFinishLoading();

        if (TextUtils.isEmpty(nick)) {
            if (ageChanged) {
                EventBus.getDefault().post(new TaggedUser(5));
            }
            canExit = true;
            onBackPressed();
            return;
        }

        UserSession.getInstance().updateAvatar(nick, img);
        loadAvatar(nick);

        changeAvatarTips.setVisibility(View.GONE);
        EventBus.getDefault().post(new TaggedUser(1));
        this.profileChanged = true;
    }

    /**
     * Banned-image errors are left to ErrorToaster alone. Other errors go to the login presenter's
     * handler, with a generic toast as the fallback.
     */
    @Override
    public void onUpdateFailed(RequestError error) {
        onFinishLoading();
        if (ErrorToaster.handleImageBanned(error)) {
            return;
        }
        if (!LoginPresenter.handleLoginResult(R.string.bad_user_name_tips, error)) {
            ToastUtils.showLong(this, R.string.update_failed);
        }
    }


    @Override
    public void onSetBirthdayComplete(String dateString) {
        this.birthday = dateString;
        birthdayText.setText(dateString);
        birthdayText.setTextColor(getResources().getColor(R.color.color_333333));
    }


    /**
     * Only a successful country pick with data is handled here; everything else, including a
     * cancelled pick, goes to the crop helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 700 && resultCode == RESULT_OK && data != null) {
            onCountrySelected((TGLanguage) data.getParcelableExtra("language"));
            return;
        }
        avatarHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The cropped image is uploaded right away, with no separate confirm step.
     */
    @Override
    public void onCropImageSuccess(Uri uri) {
        presenter.uploadAvatar(uri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        birthdayPicker.detach();
        logoutPresenter.detach();
    }

    /**
     * changed records whether an avatar was uploaded or any sent field differs from the session
     * user; the update is sent either way. Example: same nickname, gender, birthday and country
     * but the adult switch flipped still gives changed true, through the eighteen comparison.
     */
    public final void submitProfile() {
        if (!checkInput()) {
            return;
        }
        boolean changed = profileChanged;
        TGUser user = UserSession.getInstance().getCurrentUser();

        TGUser copyUser = user.clone();
        String nickname = copyUser.nickname = nameInput.getText().toString().trim();
        changed = changed || !user.nickname.equals(nickname);

        boolean verified = copyUser.eighteen = isAdult;
        if (!changed) {
            changed = user.eighteen != verified;
        }

        String gender = copyUser.gender = this.gender;
        changed = changed || !user.gender.equals(gender);

        // Without a birthday, copyUser keeps the user's current birthday and it is not
        // compared.
        if (!TextUtils.isEmpty(birthday)) {
            String birthday = copyUser.birthday = this.birthday;
            changed = changed || !user.birthday.equals(birthday);
        }

        String countryCode = copyUser.country = this.countryCode;
        changed = changed || !user.country.equals(countryCode);
        String code = copyUser.region2 = this.countryName;
        changed = changed || !user.region2.equals(code);

        presenter.updateUser(copyUser);
        LoginEventTracker.submitUserInfo(changed, profileChanged, copyUser.nickname, copyUser.gender, copyUser.eighteen);
    }


    /**
     * Guests, users with no country code, and anyone before an update callback with an empty nick
     * get the incomplete-profile dialog, where cancel logs out. Only an exitable screen leaves
     * normally, and it first posts EmptyEvent when opened from login.
     */
    @Override
    public void onBackPressed() {
        if (UserSession.getInstance().isGuest() || TextUtils.isEmpty(countryCode) || !canExit) {
            DialogInterface.OnClickListener cancelListener = (dialogInterface, i) -> {
                dialogInterface.dismiss();
                finishWithLogout();
            };

            showIncompleteDialog(cancelListener);
            return;
        }

        if (fromLogin) {
            EventBus.getDefault().post(new EmptyEvent());
        }
        super.onBackPressed();
    }

    /**
     * Shared exit for the dialog's cancel and for onLogout: it resets LoginState, posts EmptyState
     * and PositionHolder(200), then finishes.
     */
    public final void finishWithLogout() {
        LoginState.getInstance().reset();
        EventBus.getDefault().post(new EmptyState());
        EventBus.getDefault().post(new PositionHolder(200));
        finish();
    }

    /**
     * The positive button only dismisses the dialog, keeping the user on the screen. The buttons
     * are tinted after show, because an AlertDialog creates its buttons then.
     */
    public final void showIncompleteDialog(DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(getString(R.string.need_complete_profile))
            .setPositiveButton(getString(R.string.complete_continue), (d, i) -> DialogUtils.dismissDialog(d))
            .setNegativeButton(android.R.string.cancel, cancelListener)
            .show();
        ColorDialogs.tintButtons(dialog);
    }

    public final void showLogoutDialog() {
        LogoutDialog logoutDialog = new LogoutDialog(this);
        logoutDialog.setListener(new LogoutDialog.LogoutListener() {
            @Override
            public void onConfirm() {
                // Logout goes through the presenter that initWidgets attached with this activity
                // as its view.
                getLogoutPresenter(CompleteUserActivity.this).logout();
            }

            @Override
            public void onCancel() {
            }
        });
        DialogUtils.showDialog(logoutDialog);
    }

    /**
     * True when the user is premium or lacks a gender or nickname. Example: a non-premium user
     * with gender boy and an empty nickname returns true.
     */
    public static boolean shouldCompleteUserInfo() {
        TGUser user = UserSession.getInstance().getCurrentUser();
        return user.premium || TextUtils.isEmpty(user.gender) || TextUtils.isEmpty(user.nickname);
    }

    /**
     * position is passed only to the tracker and is not put in the intent.
     */
    public static void start(Context context, boolean fromLogin, String position) {
        Intent intent = new Intent(context, CompleteUserActivity.class);
        intent.putExtra("from_login", fromLogin);
        context.startActivity(intent);
        LoginEventTracker.showUserInfo(position);
    }

    @Override
    public void setPortraitOrientation() {
        showToast(LanguageManager.getInstance().getEffectiveLanguage());
        super.setPortraitOrientation();
    }

    /**
     * Same exit as the dialog's cancel, followed by an EmptyPlaceholder post.
     */
    @Override
    public void onLogout() {
        finishWithLogout();
        EventBus.getDefault().post(new EmptyPlaceholder());
    }


    public static LogoutPresenter getLogoutPresenter(CompleteUserActivity activity) {
        return activity.logoutPresenter;
    }
}
