/*
 * Collects a feedback message, a feedback type, an optional contact and pictures, then sends them
 * through FeedbackPresenter. Radio buttons set feedbackType and contactType. Picked images become
 * thumbnails in picLayout, each mapped to its Uri in imageUriMap, and the review screen can delete
 * them. On submit the input is validated, the thumbnails are resynced into imagePaths, and each
 * image is uploaded first. The presenter reports back through the FeedbackView callbacks, and the
 * request is built once the uploads have returned their paths. A successful send stores the
 * contact in FeedbackConfig so the next visit pre-fills it.
 */
package com.brivotec.user.ui.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.user.R;
import com.brivotec.user.widgets.CenterRadioButton;

import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import e.u.ui.callback.SimpleTextWatcher;
import app.permission2.PermissionCallback;
import app.permission2.PermissionRequest;
import app.user.model.FeedbackInfo;
import feedback.FeedbackConfig;
import feedback.FeedbackPresenter;
import app.base.user.util.InputValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FeedbackActivity extends BaseAppCompatActivity
        implements
        CompoundButton.OnCheckedChangeListener,
        FeedbackView {

    /**
     * These values are sent as they are if the user never checks a radio button; onCheckedChanged
     * overwrites feedbackType and contactType.
     */
    public String feedbackType = "help";
    public String feedbackContent;
    public String contactType = "whatsapp";
    public String contactInfo;
    /**
     * imagePaths is rebuilt from the thumbnails by syncSelectedImages before each use, so it can
     * lag behind picLayout in between. uploadedPaths collects server paths as uploads finish and
     * is compared against imagePaths' size.
     */
    public ArrayList<Uri> imagePaths = new ArrayList<>();
    public List<String> uploadedPaths = new ArrayList<>();
    /**
     * Keyed by thumbnail view, so a view's Uri can be found while walking picLayout's children in
     * display order.
     */
    public Map<View, Uri> imageUriMap = new HashMap<>();

    public LinearLayout picLayout;
    public ProgressDialog loadingDialog;
    public CenterRadioButton bugButton;
    public CenterRadioButton helpButton;
    public CenterRadioButton suggestionButton;
    public CenterRadioButton emailButton;
    public CenterRadioButton whatsappButton;
    public CenterRadioButton phoneButton;
    public EditText feedbackEditText;
    public EditText contactEditText;
    public ImageButton addPicButton;
    public View submitButton;

    public FeedbackPresenter presenter;

    /**
     * Both text fields share this watcher, so submit is enabled by whichever field changed last;
     * submit itself re-checks that the feedback text is not empty.
     */
    public TextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            boolean enable = s.toString().trim().length() > 0;
            Log.e("", "### enable : " + enable);
            submitButton.setEnabled(enable);
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_core_activity_feedback;
    }

    public void initWidgets() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setEnabled(false);
        feedbackEditText = (EditText) findViewById(R.id.feedback_edittext);
        contactEditText = (EditText) findViewById(R.id.contact_edittext);

        presenter = new FeedbackPresenter();
        presenter.attach(this, this);

        picLayout = (LinearLayout) findViewById(R.id.ll_fb_pic_layout);
        bugButton = (CenterRadioButton) findViewById(R.id.rb_fb_bug);
        helpButton = (CenterRadioButton) findViewById(R.id.rb_fb_help);
        suggestionButton = (CenterRadioButton) findViewById(R.id.rb_fb_suggestion);
        emailButton = (CenterRadioButton) findViewById(R.id.rb_fb_email);
        whatsappButton = (CenterRadioButton) findViewById(R.id.rb_fb_whatsapp);
        phoneButton = (CenterRadioButton) findViewById(R.id.rb_fb_phone);
        bugButton.setOnCheckedChangeListener(this);
        helpButton.setOnCheckedChangeListener(this);
        suggestionButton.setOnCheckedChangeListener(this);
        emailButton.setOnCheckedChangeListener(this);
        whatsappButton.setOnCheckedChangeListener(this);
        phoneButton.setOnCheckedChangeListener(this);
        addPicButton = (ImageButton) findViewById(R.id.ib_fd_add_pic);

        addPicButton.setOnClickListener(view -> pickImage());

        submitButton.setOnClickListener(view -> submit());

        // Runs after the radio listeners are attached, so checking the saved type also sets
        // contactType. It runs before the text watcher is added, so pre-filling the contact field
        // does not enable submit.
        restoreSavedContact();

        contactEditText.addTextChangedListener(textWatcher);
        feedbackEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; 8989 is the request code pickImage uses and 9898 the one
        // openReviewImage uses.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8989:
                    // photo picked from the gallery
                    Uri imageUri = data.getData();
                    addImage(imageUri);
                    break;
                case 9898:
                    // back from the image review screen
                    ArrayList<Uri> photoPaths = data.getParcelableArrayListExtra("image_path");
                    if (photoPaths != null) {
                        // The review screen can only delete images, so a size change means the
                        // thumbnails are rebuilt from the returned list; an equal size keeps them
                        // as they are.
                        if (photoPaths.size() != imagePaths.size()) {
                            restoreImages(photoPaths);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both radio groups report here. Only the checked side of a change is acted on, and ids
     * outside the six buttons leave both fields untouched.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (isChecked) {
            if (id == R.id.rb_fb_bug) {
                feedbackType = "bug";
            } else if (id == R.id.rb_fb_help) {
                feedbackType = "help";
            } else if (id == R.id.rb_fb_suggestion) {
                feedbackType = "suggestion";
            } else {
                if (id == R.id.rb_fb_whatsapp) {
                    contactType = "whatsapp";
                } else if (id == R.id.rb_fb_email) {
                    contactType = "email";
                } else {
                    if (id != R.id.rb_fb_phone) {
                        return;
                    }

                    contactType = "phone";
                }
            }
        }

    }

    /**
     * Before adding, every existing child is retagged with its current index, and the new
     * thumbnail gets childCount, its index after the add. A click reads that tag to open the
     * review screen at the matching position. Example: with two thumbnails, the new one is tagged
     * 2, and the add button then hides because the layout holds three children.
     */
    public final void addImage(Uri imageUri) {
        int childCount = this.picLayout.getChildCount();

        int i1;
        View indexView;
        for (i1 = 0; i1 < childCount; ++i1) {
            indexView = this.picLayout.getChildAt(i1);
            indexView.setTag(indexView.getId(), i1);
        }

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(this.addPicButton.getLayoutParams());
        imageView.setTag(imageView.getId(), childCount);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int index = (Integer) view.getTag(view.getId());
                FeedbackActivity.this.openReviewImage(index);
            }
        });
        Glide.with(this).load(imageUri).into(imageView);
        this.imageUriMap.put(imageView, imageUri);
        this.picLayout.addView(imageView);
        this.updateAddButtonVisibility();
    }

    public final void updateAddButtonVisibility() {
        this.addPicButton.setVisibility(this.picLayout.getChildCount() >= 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * imagePaths is resynced first, so the review screen receives the images in display order,
     * matching the tagged index.
     */
    public final void openReviewImage(int index) {
        syncSelectedImages();

        Intent intent = new Intent(this, ReviewImageActivity.class);
        intent.putParcelableArrayListExtra("image_path", this.imagePaths);
        intent.putExtra("image_pos", index);
        this.startActivityForResult(intent, 9898);
    }

    /**
     * Clears all three image stores and re-adds each Uri through addImage, which rebuilds the
     * tags, the map and the add button's visibility.
     */
    public final void restoreImages(List<Uri> photoPaths) {
        this.imagePaths.clear();
        this.imageUriMap.clear();
        this.picLayout.removeAllViews();

        Iterator i = photoPaths.iterator();

        while (i.hasNext()) {
            Uri path = (Uri) i.next();
            this.addImage(path);
        }

    }

    public final void saveContact() {
        FeedbackConfig.getInstance().setContactType(this.contactType);
        FeedbackConfig.getInstance().setContact(this.contactInfo);
    }

    /**
     * Checks run in order and stop at the first failure with a toast: network, non-empty feedback,
     * then contact. An empty contact skips validation. Otherwise email needs a valid email, and
     * whatsapp or phone need a valid phone. Example: contactType email with contact "abc" shows
     * email_invalid and nothing is sent.
     */
    public final void submit() {
        String errMessage;
        if (!DisplayUtils.isNetworkAvailable(this)) {
            errMessage = getString(R.string.no_network);
            ToastUtils.showShort(this, errMessage);
        } else {
            this.feedbackContent = this.feedbackEditText.getText().toString().trim();
            if (TextUtils.isEmpty(this.feedbackContent)) {
                errMessage = getString(R.string.feedback_is_empty);
                ToastUtils.showShort(this, errMessage);
            } else {
                this.contactInfo = this.contactEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(this.contactInfo)) {
                    if (this.contactType.equalsIgnoreCase("email") && !InputValidator.isValidEmail(this.contactInfo)) {
                        errMessage = getString(R.string.email_invalid);
                        ToastUtils.showShort(this, errMessage);
                        return;
                    }

                    // Passes when the type is neither whatsapp nor phone, or when the contact is a
                    // valid phone number.
                    if ((!this.contactType.equalsIgnoreCase("whatsapp") || InputValidator.isValidPhone(this.contactInfo)) && (!this.contactType.equalsIgnoreCase("phone") || InputValidator.isValidPhone(this.contactInfo))) {

                    } else {
                        errMessage = getString(R.string.phone_number_invalid);
                        ToastUtils.showShort(this, errMessage);
                        return;
                    }
                }

                // With images, sending waits for uploadImageDone to collect the uploaded paths;
                // without them the request goes out at once.
                this.syncSelectedImages();
                if (this.imagePaths.size() > 0) {
                    this.uploadImages();
                } else {
                    this.sendFeedback();
                }
            }
        }

    }

    /**
     * Walks picLayout in display order and keeps only children whose entry in imageUriMap is a
     * non-empty Uri, so children without an entry are skipped.
     */
    public final void syncSelectedImages() {
        this.imagePaths.clear();
        int totalCount = this.picLayout.getChildCount();

        for (int i = 0; i < totalCount; ++i) {
            View imageView = this.picLayout.getChildAt(i);
            Uri imagePath = this.imageUriMap.get(imageView);
            if (imagePath != null && !TextUtils.isEmpty(imagePath.toString())) {
                this.imagePaths.add(imagePath);
            }
        }

    }

    public final void uploadImages() {
        Iterator i = this.imagePaths.iterator();

        while (i.hasNext()) {
            Uri imageUri = (Uri) i.next();
            String path = this.getPath(imageUri);
            if (path.startsWith("file://")) {
                path = path.substring(7);
            }

            this.presenter.uploadImage(path, imageUri);
        }

    }

    /**
     * Queries the content resolver for the _data column of the first row and uses it when present
     * and non-null; otherwise the Uri's own path is returned. The cursor is closed in finally even
     * if reading throws.
     */
    public final String getPath(Uri uri) {
        String path = uri.getPath();
        String[] projection = new String[]{"_data"};
        Cursor cursor = this.getContentResolver().query(uri, projection, (String) null, (String[]) null, (String) null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int id = cursor.getColumnIndex(projection[0]);
                    if (id >= 0 && cursor.getString(id) != null) {
                        path = cursor.getString(id);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return path;
    }

    /**
     * Clears the collected upload paths, so a later submit counts uploads from zero again.
     */
    public void feedbackFailed() {
        this.uploadedPaths.clear();
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

    }

    /**
     * Only non-null paths are counted. The request is sent once the count equals
     * imagePaths.size(), so every upload must report a path.
     */
    public void uploadImageDone(String path) {
        if (path != null) {
            this.uploadedPaths.add(path);
        }

        if (this.uploadedPaths.size() == this.imagePaths.size()) {
            this.sendFeedback();
        }

    }

    /**
     * A new dialog, which cannot be cancelled by touching outside, is shown only when none is
     * showing and the activity is not finishing.
     */
    public void feedbackSending() {
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            if (!this.isFinishing()) {
                this.loadingDialog = new ProgressDialog(this);
                this.loadingDialog.setMessage(this.getString(R.string.feedback_sending));
                this.loadingDialog.setCanceledOnTouchOutside(false);
                this.loadingDialog.show();
            }
        }
    }

    /**
     * The contact is stored only after a successful send, then the screen closes.
     */
    public void feedbackSent() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

        this.saveContact();
        this.finish();
    }

    public final void sendFeedback() {
        FeedbackInfo feedback = this.buildFeedbackRequest();
        this.presenter.sendFeedback(feedback);
    }

    /**
     * images stays null when nothing was uploaded; otherwise it lists the uploaded paths in the
     * order the uploads reported back.
     */
    public final FeedbackInfo buildFeedbackRequest() {
        JSONArray photos = null;
        if (this.uploadedPaths.size() > 0) {
            photos = new JSONArray();
            Iterator i = this.uploadedPaths.iterator();

            while (i.hasNext()) {
                String path = (String) i.next();
                photos.put(path);
            }
        }

        FeedbackInfo info = FeedbackInfo.create();
        info.feedbackType = this.feedbackType;
        info.content = this.feedbackContent;
        info.contactType = this.contactType;
        info.contact = this.contactInfo;
        info.images = photos;
        return info;
    }

    /**
     * Checking a button fires onCheckedChanged, which sets contactType; an unrecognised saved type
     * leaves the default selection.
     */
    public final void restoreSavedContact() {
        String savedContactType = FeedbackConfig.getInstance().getContactType();
        String savedContact = FeedbackConfig.getInstance().getContact();
        if (!TextUtils.isEmpty(savedContactType)) {
            if (savedContactType.equalsIgnoreCase("phone")) {
                this.phoneButton.setChecked(true);
            } else if (savedContactType.equalsIgnoreCase("whatsapp")) {
                this.whatsappButton.setChecked(true);
            } else if (savedContactType.equalsIgnoreCase("email")) {
                this.emailButton.setChecked(true);
            }
        }

        if (!TextUtils.isEmpty(savedContact)) {
            this.contactEditText.setText(savedContact);
        }

    }

    /**
     * Asks for storage permission without showing a rationale. It then opens the gallery picker
     * for images only if some activity can handle the intent. A denial does nothing.
     */
    public void pickImage() {
        PermissionRequest request = PermissionRequest.forSdcard();
        request.setIgnoreRationale(true);
        request.requestPermissions(this, new PermissionCallback() {
            public void onRequestResult(boolean success) {
                if (success) {
                    Intent imageIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    imageIntent.setType("image/*");
                    if (imageIntent.resolveActivity(FeedbackActivity.this.getPackageManager()) != null) {
                        FeedbackActivity.this.startActivityForResult(imageIntent, 8989);
                    }

                }
            }
        });
    }
}
