/*
 * Runs the feedback screen: the user picks a feedback type and a contact channel from mutually
 * exclusive radio buttons, writes text, attaches images, and submits. Submission validates
 * network, text and contact, then either sends at once or first uploads every attached image
 * through FeedbackPresenter and sends once each upload has reported a URL via uploadImageDone.
 * Thumbnails live as children of imageContainer, with their file paths in viewPaths; imagePaths is
 * rebuilt from them before review or upload, and uploadedUrls collects the results. A round trip
 * through ReviewImageActivity can replace the thumbnail set. When opened after a failed login, a
 * login type is added, the picture section is hidden, and the request carries the failure reason
 * and login parameters.
 */
package com.share.max.mvp.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.FixImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.share.max.R;
import com.share.max.base.BaseActionBarActivity;
import com.share.max.widgets.CenterRadioButton;

import app.config2.FeedbackConfig;
import app.feedback.FeedbackPresenter;
import app.base.user.util.InputValidator;
import com.bumptech.glide.Glide;
import app.core.Payload;
import app.permission.PermissionRequest;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈入口
 */
@Route(path = "/app/feedback")
public class FeedbackActivity extends BaseActionBarActivity implements FeedbackView {

    /**
     * Extra keys for the Autowired fields below; they must match the strings the injector reads.
     */
    public static final String EXTRA_IS_FORM_LOGIN_FAILED = "isFormLoginFailed";
    public static final String EXTRA_LOGIN_FAILED_REASON = "loginFailedReason";
    public static final String EXTRA_LOGIN_PARAMS_JSON_STR = "loginParamsJsonStr";

    /**
     * Request codes that let onActivityResult tell a gallery pick from a review result.
     */
    private static final int REQ_SELECT_PHOTO_FOR_LOCAL = 8989;
    private static final int REQ_REVIEW_PHOTO_FOR_LOCAL = 9898;

    /**
     * Set by ARouter.inject in initWidgets; when true, initTypeButtons shows the login type layout
     * and hides the picture section.
     */
    @Autowired(name = EXTRA_IS_FORM_LOGIN_FAILED)
    public boolean formLoginFailed;
    /**
     * Sent as payload.userName unless loginFailedReason is non-empty; replaced by the tag of
     * whichever type button gets checked.
     */
    public String feedbackType = "help";
    public EditText feedbackEdit, contactEdit;
    public String feedbackText, contactValue;
    /**
     * Chooses which validator validateAndSubmit applies to the contact text, and is saved with the
     * contact after a successful send.
     */
    public String contactType = "whatsapp";
    public FeedbackPresenter feedbackPresenter;
    public ProgressDialog progressDialog;
    public LinearLayout imageContainer;
    public ImageButton addPicButton;
    public List<CenterRadioButton> typeButtons = new ArrayList<>();
    public List<CenterRadioButton> contactButtons = new ArrayList<>();

    public Map<View, String> viewPaths = new HashMap<>();

    /**
     * 自定义反馈类型，不为空时替代所选的反馈类型
     */
    @Autowired(name = EXTRA_LOGIN_FAILED_REASON)
    public String loginFailedReason = "";

    /**
     * 登录请求json字符串
     */
    @Autowired(name = EXTRA_LOGIN_PARAMS_JSON_STR)
    public String loginParamsJson = "";

    /**
     * Filled by uploadImageDone; when its size reaches imagePaths.size(), the feedback is sent
     * with these URLs.
     */
    public List<String> uploadedUrls = new ArrayList<>();

    /**
     * A null context is ignored; no extras are added, so the screen opens in the normal (not
     * login-failed) mode.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent i = new Intent(context, FeedbackActivity.class);
            context.startActivity(i);
        }
    }

    /**
     * Unchecking a button returns "", so only a newly checked button changes feedbackType.
     */
    public RadioButton.OnCheckedChangeListener typeCheckListener = (compoundButton, b) -> {
        String type = selectExclusive(compoundButton, b, typeButtons);
        feedbackType = TextUtils.isEmpty(type) ? feedbackType : type;
    };


    public RadioButton.OnCheckedChangeListener contactCheckListener = (compoundButton, b) -> {
        String type = selectExclusive(compoundButton, b, contactButtons);
        contactType = TextUtils.isEmpty(type) ? contactType : type;
    };

    /**
     * On a check, unchecks every other button in the list and returns the checked button's String
     * tag; those unchecks re-enter the listener with b false and return "", which the listeners
     * ignore. On an uncheck, returns "".
     */
    public final String selectExclusive(CompoundButton compoundButton, boolean b, List<CenterRadioButton> buttons) {
        if (b) {
            for (CenterRadioButton centerRadioButton : buttons) {
                if (compoundButton != centerRadioButton) {
                    centerRadioButton.setChecked(false);
                }
            }
            return (String) compoundButton.getTag();
        }
        return "";
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Checks the first contact button whose tag equals the saved type ignoring case, which fires
     * contactCheckListener and so sets contactType; then fills in the saved contact text. Needs
     * restoreContactButtons to have run first so tags and listeners exist.
     */
    public final void restoreContact() {
        String type = FeedbackConfig.getInstance().getContactType();
        String value = FeedbackConfig.getInstance().getContact();
        if (!TextUtils.isEmpty(type)) {
            for (CenterRadioButton centerRadioButton : contactButtons) {
                if (type.equalsIgnoreCase((String) centerRadioButton.getTag())) {
                    centerRadioButton.setChecked(true);
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(value)) {
            contactEdit.setText(value);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // Must run before initTypeButtons, which reads formLoginFailed.
        ARouter.getInstance().inject(this);
        feedbackEdit = findViewById(R.id.feedback_edittext);
        contactEdit = findViewById(R.id.contact_edittext);
        feedbackPresenter = new FeedbackPresenter();
        feedbackPresenter.attach(this, this);

        imageContainer = findViewById(R.id.ll_fb_pic_layout);
        initTypeButtons();
        restoreContactButtons();

        addPicButton = findViewById(R.id.ib_fd_add_pic);
        addPicButton.setOnClickListener(view -> {
            pickImage();
        });

        findViewById(R.id.tv_fb_send).setOnClickListener(v -> validateAndSubmit());

        // Runs last, after the contact buttons have tags and listeners.
        restoreContact();
    }

    /**
     * Opens the gallery picker only once storage permission is fully granted, and silently does
     * nothing if no app can handle the pick Intent; the choice arrives in onActivityResult.
     */
    public final void pickImage() {
        PermissionRequest.sdcardRequest().requestPermissionsOrRedirect(this, (isAllGranted) -> {
            if (isAllGranted) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(i, REQ_SELECT_PHOTO_FOR_LOCAL);
                }
            }
        });
    }

    /**
     * Paths of the current thumbnails in display order; serves as the upload list and as the count
     * uploadImageDone waits for.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Walks the thumbnails in container order and skips any view without a recorded path.
     */
    public final void collectImagePaths() {
        imagePaths.clear();
        int childCount = imageContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = imageContainer.getChildAt(i);
            String path = viewPaths.get(childAt);
            if (!TextUtils.isEmpty(path)) {
                imagePaths.add(path);
            }
        }
    }

    /**
     * pos is the tapped thumbnail's index, stored on it by addImage.
     */
    public final void openReview(int pos) {
        collectImagePaths();
        Intent i = new Intent(this, ReviewImageActivity.class);
        i.putStringArrayListExtra("image_path", imagePaths);
        i.putExtra("image_pos", pos);
        startActivityForResult(i, REQ_REVIEW_PHOTO_FOR_LOCAL);
    }

    /**
     * Hides the add button once three or more thumbnails are shown.
     */
    public final void updateAddButton() {
        int childCount = imageContainer.getChildCount();
        addPicButton.setVisibility(childCount >= 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears every view and map before re-adding, so the remaining thumbnails are renumbered from
     * index 0.
     */
    public final void restoreImages(List<String> list) {
        imagePaths.clear();
        viewPaths.clear();
        imageContainer.removeAllViews();
        for (String path : list) {
            addImage(path);
        }

    }

    /**
     * Empty paths are ignored. Existing children get their index re-stored under their view id as
     * key, and the new view gets childCount; with two thumbnails they become 0 and 1, the new one
     * 2, and tapping it opens review at position 2.
     */
    public final void addImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int childCount = imageContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = imageContainer.getChildAt(i);
            child.setTag(child.getId(), i);
        }

        ImageView imageView = new FixImageView(FeedbackActivity.this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Reuses the add button's layout params so thumbnails match its size.
        imageView.setLayoutParams(addPicButton.getLayoutParams());
        imageView.setTag(imageView.getId(), childCount);

        imageView.setOnClickListener(view -> {
            int tag = (int) view.getTag(view.getId());
            openReview(tag);
        });
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        Glide.with(this).load(new File(path)).into(imageView);
        viewPaths.put(imageView, path);
        imageContainer.addView(imageView);
        updateAddButton();
    }

    /**
     * Persists the chosen channel and the last entered contact value; only called from
     * feedbackSent.
     */
    public final void saveContact() {
        FeedbackConfig.getInstance().setContactType(contactType);
        FeedbackConfig.getInstance().setContact(contactValue);
    }

    /**
     * Inflates the login or default type layout; both must contain the bug, help and suggestion
     * buttons. In login mode the login button is inserted at index 0 after the three tags are set
     * by index, and feedbackType becomes "login".
     */
    public final void initTypeButtons() {
        ViewGroup container = findViewById(R.id.feedback_types_container);
        if (formLoginFailed) {
            findViewById(R.id.pic_layout).setVisibility(View.GONE);
            LayoutInflater.from(this).inflate(R.layout.layout_feedback_types_has_login, container);
        } else {
            LayoutInflater.from(this).inflate(R.layout.layout_feedback_types_default, container);
        }
        typeButtons.add(findViewById(R.id.rb_fb_bug));
        typeButtons.add(findViewById(R.id.rb_fb_help));
        typeButtons.add(findViewById(R.id.rb_fb_suggestion));
        typeButtons.get(0).setTag("bug");
        typeButtons.get(1).setTag("help");
        typeButtons.get(2).setTag("suggestion");
        if (formLoginFailed) {
            feedbackType = "login";
            typeButtons.add(0, findViewById(R.id.rb_fb_login));
            typeButtons.get(0).setTag("login");
        }
        for (CenterRadioButton radioButton : typeButtons) {
            radioButton.setOnCheckedChangeListener(typeCheckListener);
        }
    }

    /**
     * Tags double as the contactType values checked in validateAndSubmit.
     */
    public final void restoreContactButtons() {
        contactButtons.add(findViewById(R.id.rb_fb_email));
        contactButtons.add(findViewById(R.id.rb_fb_whatsapp));
        contactButtons.add(findViewById(R.id.rb_fb_phone));
        contactButtons.get(0).setTag("email");
        contactButtons.get(1).setTag("whatsapp");
        contactButtons.get(2).setTag("phone");
        for (CenterRadioButton radioButton : contactButtons) {
            radioButton.setOnCheckedChangeListener(contactCheckListener);
        }
    }


    /**
     * Checks in order: network, non-empty trimmed text, then the contact only if non-empty,
     * validated by contactType; the first failure is toasted and nothing is sent. For example,
     * contact "abc" with type email gives email_invalid. feedbackText and contactValue are
     * assigned inside the conditions and are only both set when validation reaches the contact
     * check.
     */
    public final void validateAndSubmit() {
        String toastMsg = null;
        if (!DisplayUtils.isNetworkAvailable(this)) {
            toastMsg = getString(R.string.no_network);
        } else if (TextUtils.isEmpty(feedbackText = feedbackEdit.getText().toString().trim())) {
            //反馈内容必填
            toastMsg = getString(R.string.feedback_is_empty);
        } else if (!TextUtils.isEmpty(contactValue = contactEdit.getText().toString().trim())) {
            //若填写了联系方式，检查一下是否为有效值
            if (contactType.equalsIgnoreCase("email")) {
                //邮箱方式
                if (!InputValidator.isValidEmail(contactValue)) {
                    toastMsg = getString(R.string.email_invalid);
                }
            } else if (contactType.equalsIgnoreCase("whatsapp") && !InputValidator.isValidPhone(contactValue)) {
                //whatsapp方式检查电话号吗
                toastMsg = getString(R.string.phone_number_invalid);
            } else if (contactType.equalsIgnoreCase("phone") && !InputValidator.isValidPhone(contactValue)) {
                toastMsg = getString(R.string.phone_number_invalid);
            }
        }
        if (toastMsg != null) {
            ToastUtils.showShort(this, toastMsg);
        } else {
            // With images, sending waits for uploadImageDone; without them it happens now.
            collectImagePaths();
            if (imagePaths.size() > 0) {
                uploadImages();
            } else {
                sendFeedback();
            }
        }

    }

    /**
     * Starts one upload per non-empty path; clearing first stops URLs from an earlier attempt
     * counting toward this one.
     */
    public final void uploadImages() {
        uploadedUrls.clear();
        for (String imagePath : imagePaths) {
            if (!TextUtils.isEmpty(imagePath)) {
                String path = imagePath;
                if (path.startsWith("file://")) {
                    path = path.substring(7);
                }
                feedbackPresenter.uploadImage(path);
            }
        }
    }

    /**
     * Maps the form onto Payload fields: userName gets the login reason or the type, name the
     * text, type and text the contact, and items the uploaded URLs, or null when there are none.
     */
    public final Payload buildRequest() {
        Payload payload = Payload.create();
        JSONArray jsonArray = null;
        String userInfoJsonStr = loginParamsJson;
        try {
            if (uploadedUrls.size() > 0) {
                jsonArray = new JSONArray();
                for (String url : uploadedUrls) {
                    jsonArray.put(url);
                }
            }
            payload.userName = TextUtils.isEmpty(loginFailedReason) ? feedbackType : loginFailedReason;
            payload.name = feedbackText;
            payload.type = contactType;
            payload.text = contactValue;
            payload.items = jsonArray;
            // Uses the nested "user_info" object when present, else the whole parsed object;
            // malformed JSON is only printed, leaving extras unset while the other fields are
            // already filled.
            if (!TextUtils.isEmpty(userInfoJsonStr)) {
                JSONObject jsonObject = new JSONObject(userInfoJsonStr);

                JSONObject userInfo = jsonObject.optJSONObject("user_info");
                payload.extras = userInfo != null ? userInfo : jsonObject;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    public final void sendFeedback() {
        Payload payload = buildRequest();
        // An empty loginFailedReason goes to submitFeedbackDraft; a login-failure report goes to
        // submitFeedback.
        if (TextUtils.isEmpty(loginFailedReason)) {
            feedbackPresenter.submitFeedbackDraft(payload);
        } else {
            feedbackPresenter.submitFeedback(payload);
        }
    }

    @Override
    public void uploadImageDone(String imgUrl) {
        // An empty URL means an upload failed; feedbackFailed then clears the collected URLs.
        if (TextUtils.isEmpty(imgUrl)) {
            //有一个上传失败就视为整体上传失败
            feedbackFailed();
            return;
        }
        uploadedUrls.add(imgUrl);
        // With three images, the third successful URL brings the size to 3 and triggers the send.
        if (uploadedUrls.size() == imagePaths.size()) {
            sendFeedback();
        }
    }

    @Override
    public void feedbackFailed() {
        // Clearing lets a retry start counting uploads from zero.
        uploadedUrls.clear();
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    public void feedbackSending() {
        // Avoids stacking a second dialog and creating one for a finishing activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.feedback_sending));
        progressDialog.setCanceledOnTouchOutside(false);
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    public void feedbackSent() {
        DialogUtils.dismissDialog(progressDialog);
        // The contact is saved only after a successful send, then the screen closes.
        saveContact();
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pick and review results are both ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQ_SELECT_PHOTO_FOR_LOCAL) {
            if (data != null && data.getData() != null) {
                // The picker's content URI is turned into a file path before becoming a thumbnail.
                addImage(getPath(data.getData()));
            }

        } else if (requestCode == REQ_REVIEW_PHOTO_FOR_LOCAL) {
            ArrayList<String> paths = data.getStringArrayListExtra(ReviewImageActivity.IMAGE_PATH);
            if (paths != null && paths.size() != imagePaths.size()) {
                restoreImages(paths);
            }
        }
    }


    /**
     * Uses the DATA column of the content URI. If the query returns no cursor, no row or no such
     * column, it falls back to uri.getPath().
     */
    public String getPath(Uri uri) {
        String path = uri.getPath();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    if (columnIndex >= 0) {
                        path = cursor.getString(columnIndex);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if reading throws.
                cursor.close();
            }
        }
        return path;
    }
}
