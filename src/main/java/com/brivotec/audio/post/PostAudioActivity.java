/*
 * Compose screen for publishing an audio feed. It reads the recorded file path, duration, effect
 * key and an optional AudioTemplate from intent extras. The user can type or paste a caption, pick
 * a cropped cover image, choose a category tag and opt into a location tag. It then builds a Feed
 * wrapped in a PostInfo and passes it to PostFeedPresenter.startPost. Tag selection and image
 * cropping both return through onActivityResult, split by request code 123. The screen closes with
 * RESULT_OK only when a FeedDraft event arrives on the EventBus; onPosted and onFailed only close
 * the loading dialog.
 */
package com.brivotec.audio.post;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.brivotec.ui.widgets.TextDrawableView;
import com.syvano.CateTag;
import com.syvano.Feed;
import com.syvano.FeedCategory;
import com.syvano.activity.BaseActivity;
import com.syvano.audio.AudioTemplate;
import com.syvano.compose.R;
import com.syvano.post.presenter.PostFeedPresenter;
import com.syvano.search.SearchTagActivity;

import app.analytics2.AudioEventTracker;
import app.cropper.CropActivityHelper;
import app.location.LocationStore;
import app.permission.PermissionRequest;
import app.model.FeedDraft;
import app.query.DataQuery;
import app.core.post.info.PostInfo;
import app.userconfig.LanguageManager;
import app.audio.dialog.EmptyTextDialog;
import app.clipboard.ClipboardUtils;
import app.error2.RequestError;
import e.u.ui.LocaleHelper;
import app.util2.DialogUtils;
import app.mvp.base.MvpPresenter;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class PostAudioActivity extends BaseActivity<PostFeedPresenter> implements PostFeedPresenter.PostView, CropActivityHelper.CropResultListener {
    public EditText contentEdit;
    public View pasteView;
    public ImageView iconView;
    public ProgressDialog loadingDialog;
    public CropActivityHelper imagePicker;
    public Uri iconUri;
    public TextView durationView;
    public SwitchCompat shareSwitch;
    public SwitchCompat commentSwitch;
    /**
     * Path of the recorded audio, later sent as the feed's fileUrl; initWidgets replaces the
     * default with the intent extra.
     */
    public String audioPath = "";
    public int duration;
    public CheckBox locationCheck;
    public String effectKey;
    /**
     * Intent extra keys the launching screen uses to pass the recording, its effect and the
     * template.
     */
    public static final String AUDIO_PATH = "audio_path";
    public static final String AUDIO_DURATION = "audio_duration";
    public static final String AUDIO_EFFECT_KEY = "audio_effect_key";
    public static final String AUDIO_TEMPLATE = "audio_template";

    /**
     * Counts how often the empty-caption dialog has been shown; see publishFeed.
     */
    public int retryCount;
    public AudioTemplate template;

    public TextDrawableView tagView;
    /**
     * Category chosen in SearchTagActivity; only its first tag is used.
     */
    public FeedCategory category;


    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's effective language, so resources resolve in that
        // language from the start.
        super.attachBaseContext(LocaleHelper.attachLocale(
                newBase, LanguageManager.getInstance().getEffectiveLanguage()));
    }

    @Override
    public int getLayoutId() {
        return com.brivotec.audio.R.layout.activity_post_audio;
    }

    @Override
    public PostFeedPresenter createPresenter() {
        return new PostFeedPresenter();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        imagePicker = new CropActivityHelper(this);
        imagePicker.setListener(this);
        LocaleHelper.applyLocale(this, LanguageManager.getInstance()
                .getEffectiveLanguage());
        EventBus.getDefault().register(this);
        audioPath = getIntent().getStringExtra(AUDIO_PATH);
        // A missing duration defaults to 0, so the label reads "0s"; a duration of 15 reads "15s".
        duration = getIntent().getIntExtra(AUDIO_DURATION, 0);
        effectKey = getIntent().getStringExtra(AUDIO_EFFECT_KEY);
        locationCheck = findViewById(R.id.category_location);
        // Runs before the other view lookups but only needs locationCheck, which is found just
        // above.
        loadLocationTag();
        contentEdit = findViewById(com.brivotec.audio.R.id.et_post_text);
        pasteView = findViewById(com.brivotec.audio.R.id.tv_paste_text);
        iconView = findViewById(com.brivotec.audio.R.id.iv_icon);
        durationView = findViewById(com.brivotec.audio.R.id.tv_audio_time);
        durationView.setText(duration + "s");
        shareSwitch = findViewById(R.id.shareable_switch);
        commentSwitch = findViewById(R.id.comment_switch);
        // Paste replaces the caption with the clipboard text, moves the cursor to its end and
        // hides the paste button.
        pasteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioEventTracker.copyAudioTemplate();
                pasteView.setVisibility(View.GONE);
                String word = ClipboardUtils.readText(PostAudioActivity.this);
                contentEdit.setText(word);
                contentEdit.setSelection(word.length());
            }
        });

        iconView.setOnClickListener(view -> {
            AudioEventTracker.clickToChooseAudioImg();
            imagePicker.pickPhoto();
        });

        findViewById(com.brivotec.audio.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(com.brivotec.audio.R.id.tv_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publish(PostAudioActivity.this);
            }
        });
        template = getIntent().getParcelableExtra(AUDIO_TEMPLATE);

        // A template with an empty title hides the paste button; without a template the button
        // stays visible.
        if (template != null
                && TextUtils.isEmpty(template.title)) {
            pasteView.setVisibility(View.GONE);
        }

        tagView = findViewById(R.id.tv_tag_name);
        findViewById(R.id.rl_tag_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 123 lets onActivityResult tell a tag result apart from an
                // image-picker result.
                SearchTagActivity.start(PostAudioActivity.this, 123);
            }
        });
    }

    public final void loadLocationTag() {
        // Location tags are loaded only when GPS permission is granted and a location is already
        // stored; otherwise the checkbox stays as laid out.
        if (PermissionRequest.gpsRequest().checkGranted(this)
                && LocationStore.getInstance().hasLocation()) {
            presenter
                    .loadTags(new DataQuery<String>() {
                        @Override
                        public void onComplete(RequestError r, String data) {
                            // The result arrives asynchronously, so it is dropped if the presenter
                            // is gone, its view is detached or the checkbox is missing.
                            if (getPresenter(PostAudioActivity.this) == null
                                    || !((PostFeedPresenter) getPresenterForCheck(PostAudioActivity.this)).isViewAttached()
                                    || getLocationCheck(PostAudioActivity.this) == null) return;
                            // A non-empty tag string checks the box, becomes its label and makes
                            // it visible; an empty one leaves the box untouched.
                            if (!TextUtils.isEmpty(data)) {
                                getLocationCheck(PostAudioActivity.this).setChecked(true);
                                getLocationCheck(PostAudioActivity.this).setText(data);
                                getLocationCheck(PostAudioActivity.this).setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    public final void publishFeed() {
        String content = contentEdit.getText().toString();
        // An empty caption blocks only the first attempt: with retryCount 0 the dialog shows and
        // the count becomes 1, and the next tap with the same empty caption goes on to post.
        if (TextUtils.isEmpty(content)) {
            if (retryCount < 1) {
                retryCount++;
                new EmptyTextDialog(this).show();
                return;
            }
        }

        CateTag tag = null;
        if (category != null) {
            // Only the first tag of the chosen category becomes the post's tag id and name; with
            // no category both are sent as empty strings.
            tag = category.getTag(0);
        }

        Feed feed = Feed.create();
        feed.type = "audio";
        feed.category = category;
        feed.fileUrl = audioPath;
        feed.title = content;
        feed.shareable = shareSwitch.isChecked();
        feed.commentable = commentSwitch.isChecked();
        feed.extraJson = template.audioUrl;
        feed.extraSign = template.id;

        PostInfo postRequest = new PostInfo();
        postRequest.setFeed(feed);
        postRequest.setExtras(new HashMap<>());
        // The cover path is the cropped image's file path, or null when no image was picked.
        postRequest.setCoverPath(iconUri != null ? iconUri.getPath() : null);
        postRequest.setAnonymous(false);
        postRequest.setShareLocation(false);
        // Location sharing follows the checkbox state at the moment of posting.
        postRequest.setShareLocation(locationCheck.isChecked());
        postRequest.setDuration(duration);
        postRequest.setTagId(tag != null ? tag.id : "");
        postRequest.setTagName(tag != null ?tag.name : "");
        if (template != null) {
            postRequest.setTemplateId(template.id);
        }
        AudioEventTracker.postAudio(template.id, iconUri != null,
                template.audioUrl != null, effectKey);
        // Progress and result come back through the PostView callbacks; closing the screen waits
        // for the FeedDraft event handled below.
        presenter.startPost(postRequest);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123) {
            if (resultCode == RESULT_OK && data != null) {
                // Reads the "KEY_TAG" category from SearchTagActivity and shows its first tag's
                // name; a cancelled or empty result keeps the previous category.
                category = data.getParcelableExtra("KEY_TAG");
                if (category != null) {
                    tagView.setText(category.getTag(0).name);
                }
            }
        } else {
            // Every other request code is forwarded to the image picker, which reports through
            // onCropImageSuccess.
            if (this.imagePicker != null) {
                this.imagePicker.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void showLoading() {
        // The ProgressDialog is created once and shown only when not already visible, so repeated
        // calls reuse a single dialog.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            DialogUtils.showDialog(loadingDialog);
        }
    }

    @Override
    public void dimissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPosted() {
        dimissLoading();
    }

    @Override
    public void onFailed() {
        dimissLoading();
    }

    @Override
    public void onCropImageSuccess(final Uri uri) {
        // A null uri clears the stored cover but leaves the old thumbnail and tips label as they
        // were; a non-null one hides the tips and loads the image.
        iconUri = uri;
        if (iconUri != null) {
            AudioEventTracker.chooseAudioImg();
            findViewById(com.brivotec.audio.R.id.tv_icon_tips).setVisibility(View.GONE);
            Glide.with(iconView).load(uri).
                    into(iconView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imagePicker != null){
            // Detaching the picker and unregistering from EventBus pair with the setup in
            // initWidgets.
            imagePicker.detachActivity();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any FeedDraft posted on the EventBus while this screen is registered ends it with RESULT_OK.
     */
    public void onEventMainThread(FeedDraft feedData) {
        setResult(RESULT_OK);
        dimissLoading();
        finish();
    }

    /**
     * Static accessors take the activity explicitly; the location callback and the post button go
     * through them.
     */
    public static CheckBox getLocationCheck(PostAudioActivity activity) {
        return activity.locationCheck;
    }

    public static MvpPresenter getPresenter(PostAudioActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter getPresenterForCheck(PostAudioActivity activity) {
        return activity.presenter;
    }

    public static void publish(PostAudioActivity activity) {
        activity.publishFeed();
    }

    public static EditText getContentEdit(PostAudioActivity activity) {
        return activity.contentEdit;
    }

    public static View getPasteView(PostAudioActivity activity) {
        return activity.pasteView;
    }

}
