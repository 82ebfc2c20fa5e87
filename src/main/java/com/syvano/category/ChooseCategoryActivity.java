/*
 * Lets the user finish a post for a picked or captured media item. It reads the item, sticker map
 * and flags from the launching intent, shows a preview, lets the user pick a tag through
 * SearchTagActivity, and hands a filled PostInfo to PostFeedPresenter. initWidgets drives the
 * setup. initData must run before the hint and preview code, because that code reads the feed
 * initData fills. The methods share state through public fields, and the screen closes itself when
 * a FeedDraft event arrives on the EventBus it registers with.
 */
package com.syvano.category;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.brivotec.camera.ui.domain.StickerInfo;
import com.brivotec.ui.widgets.TextDrawableView;
import com.bumptech.glide.Glide;
import com.syvano.CateTag;
import com.syvano.Feed;
import com.syvano.FeedCategory;
import com.syvano.activity.BaseActivity;
import com.syvano.categories.CategoryPresenter;
import com.syvano.compose.R;
import com.syvano.domain.GalleryItem;
import com.syvano.post.presenter.PostFeedPresenter;
import com.syvano.search.SearchTagActivity;

import app.camera.util.FileUtils;
import app.camera.util.ImageSaveThread;
import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;
import app.model.BitmapHolder;
import app.model.FeedDraft;
import app.userconfig.LanguageManager;
import app.location.LocationStore;
import app.net.service.CategoryApi;
import app.permission.PermissionRequest;
import app.core.post.CategoryParams;
import app.core.post.info.PostInfo;
import com.bumptech.glide.RequestBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCategoryActivity extends BaseActivity<CategoryPresenter> implements CategoryPresenter.CategoryView {

    public ImageView prevImageView;
    public EditText categoryEditText;
    /**
     * Set from the isModified extra. When true, initWidgets writes the preview bitmap to a newly
     * generated file path.
     */
    public boolean modified = false;
    /**
     * Local path of the media. It is replaced by the GalleryItem path when one is passed, and by a
     * new file path when modified is true.
     */
    public String bitmapFilePath = "";
    public FeedCategory category;
    /**
     * Feed being composed. initData fills its file and type fields, and submitPost fills the rest
     * from the widgets.
     */
    public Feed feed = Feed.create();
    public ProgressDialog progressDialog;
    /**
     * Bitmap taken from the sticky BitmapHolder event. When non-null it is shown instead of
     * loading the file.
     */
    public Bitmap previewBitmap;
    public TextDrawableView tagNameView;
    public SwitchCompat shareableSwitch;
    public SwitchCompat commentSwitch;
    public CheckBox locationCheckBox;
    /**
     * Never null after initData, which falls back to an empty map.
     */
    public Map<Integer, StickerInfo> stickerInfoMap;
    public boolean fromCamera = false;
    public PostFeedPresenter postFeedPresenter = new PostFeedPresenter();

    /**
     * Passes only the feed's file path, so initData finds no GalleryItem and uses this path for
     * the feed.
     */
    public static void show(@NonNull Context context, Feed feed, FeedCategory category) {
        Intent intent = new Intent(context, ChooseCategoryActivity.class);
        intent.putExtra("FeedCategory", category);
        intent.putExtra("bitmapFilePath", feed.fileUrl);
        context.startActivity(intent);
    }

    public static void show(@NonNull Context context, GalleryItem item, FeedCategory category) {
        Intent intent = new Intent(context, ChooseCategoryActivity.class);
        intent.putExtra("GalleryItem", item);
        intent.putExtra("FeedCategory", category);
        context.startActivity(intent);
    }

    /**
     * Carries every extra that initData reads. The sticker map must be Serializable, or the cast
     * throws before the intent is built.
     */
    public static void show(@NonNull Context context, CategoryParams param){
        Intent intent = new Intent(context, ChooseCategoryActivity.class);
        intent.putExtra("GalleryItem", param.galleryItem);
        intent.putExtra("isModified",param.modified);
        intent.putExtra("stickerInfo",(Serializable) param.stickerInfo);
        intent.putExtra("from_camera",param.fromCamera);
        intent.putExtra("FeedCategory",param.category);
        context.startActivity(intent);
    }

    /**
     * Does nothing without the GPS permission or a stored location. The callback checks the
     * checkbox for null because initWidgets calls this method before it looks up the checkbox. The
     * checkbox is shown, checked, only when the location text is non-empty.
     */
    public final void showLocationIfAvailable() {
        boolean hasPermission = PermissionRequest.gpsRequest().checkGranted(this);
        if (!hasPermission) {
            return;
        }
        if (LocationStore.getInstance().hasLocation()) {
            this.postFeedPresenter.loadTags((location, info) -> {
                if (postFeedPresenter != null && postFeedPresenter.isViewAttached() && locationCheckBox != null) {
                    if (!TextUtils.isEmpty(info)) {
                        locationCheckBox.setChecked(true);
                        locationCheckBox.setText(info);
                        locationCheckBox.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    @Override
    public CategoryPresenter createPresenter() {
        return new CategoryPresenter(new CategoryApi());
    }

    @Override
    public int getLayoutId() {
        return R.layout.choose_category_layout;
    }

    public final void refreshPreview() {
        if (!TextUtils.isEmpty(feed.title)) {
            if (feed.isText()) {
                categoryEditText.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prevImageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = DisplayUtils.dpToPx(this, 160.0F);
                    layoutParams.height = DisplayUtils.dpToPx(this, 160.0F);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    prevImageView.setLayoutParams(layoutParams);
                    prevImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {
                categoryEditText.setText(feed.title);
            }
        }
        if (previewBitmap != null) {
            prevImageView.setImageBitmap(previewBitmap);
        } else {
            ((RequestBuilder) ((RequestBuilder) (!TextUtils.isEmpty(feed.fileUri.getScheme())
                    ? Glide.with(this).asBitmap().load(feed.fileUri)
                    : Glide.with(this).asBitmap().load("file://" + bitmapFilePath))
                    .placeholder(R.drawable.image_loading))
                    .error(R.drawable.image_loading))
                    .into(prevImageView);
        }
    }

    /**
     * Copies widget state into the feed and starts the post. The tag id and name come from the
     * category's first tag, or are empty strings when no category was picked.
     */
    public final void submitPost() {
        feed.title = categoryEditText.getText().toString();
        feed.shareable = shareableSwitch.isChecked();
        feed.commentable = commentSwitch.isChecked();
        feed.category = category;
        CateTag tag = null;
        if (category != null) {
            tag = this.category.getTag(0);
        }
        PostInfo pubParams = new PostInfo();
        pubParams.setFeed(feed);
        pubParams.setStickerInfo(this.stickerInfoMap);
        pubParams.setFromCamera(this.fromCamera);
        pubParams.setWithLocation(this.locationCheckBox.isChecked());
        pubParams.setTagId(tag != null ? tag.id : "");
        pubParams.setTagName(tag != null ? tag.name : "");
        postFeedPresenter.startPost(pubParams);
    }

    @Override
    public void showLoading() {
        // Created once and reused on later calls; touches outside the dialog do not dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    public void onFetchedCategories(String cateType, List<FeedCategory> categories) {
    }

    /**
     * Reads the launch extras. A GalleryItem overrides the bitmapFilePath extra and also supplies
     * the URI, media type and title; without one, only the file URL is set.
     */
    public final void initData() {
        this.modified = getIntent().getBooleanExtra("isModified", false);
        this.bitmapFilePath = getIntent().getStringExtra("bitmapFilePath");
        GalleryItem galleryItem = getIntent().getParcelableExtra("GalleryItem");
        this.stickerInfoMap = (Map<Integer, StickerInfo>) getIntent().getSerializableExtra("stickerInfo");
        this.fromCamera = getIntent().getBooleanExtra("from_camera",false);
        if (this.stickerInfoMap == null) {
            this.stickerInfoMap = new HashMap<>();
        }
        if (galleryItem != null) {
            bitmapFilePath = galleryItem.path;
            feed.fileUrl = bitmapFilePath;
            feed.fileUri = galleryItem.uri;
            feed.type = galleryItem.getMediaType();
            feed.title = galleryItem.text;
        } else {
            feed.fileUrl = bitmapFilePath;
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        showToast(LanguageManager.getInstance().getEffectiveLanguage());
        // Registered here and unregistered in onDestroy, so FeedDraft events can close this screen
        // for as long as it exists.
        de.greenrobot.event.EventBus.getDefault().register(this);
        showLocationIfAvailable();
        // Must run before the hint and preview code below, which read the feed and the flags it
        // fills.
        initData();
        View toolbar = findViewById(R.id.id_toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.WHITE);
        }

        prevImageView = findViewById(R.id.category_prev_imageview);
        categoryEditText = findViewById(R.id.category_textview);
        locationCheckBox = findViewById(R.id.category_location);
        tagNameView = findViewById(R.id.tv_tag_name);
        shareableSwitch = findViewById(R.id.shareable_switch);
        commentSwitch = findViewById(R.id.comment_switch);
        if (feed.isImage()) {
             categoryEditText.setHint(fromCamera ? R.string.input_hint_photo : R.string.input_hint_image);
        }
        // Removing the sticky event takes the bitmap once, so later subscribers do not receive the
        // same bitmap again.
        BitmapHolder bh = de.greenrobot.event.EventBus.getDefault().removeStickyEvent(BitmapHolder.class);
        if (bh != null) {
            if (bh.bitmap != null) {
                previewBitmap = bh.bitmap;
            }
        }
        // For a modified item, an ImageSaveThread started here writes the bitmap to a newly
        // generated path, and bitmapFilePath switches to that path.
        if (modified) {
            bitmapFilePath = FileUtils.generateImagePath(this.getApplicationContext());
            new ImageSaveThread(this.getApplicationContext(), previewBitmap, bitmapFilePath).start();
        }
        refreshPreview();

        findViewById(R.id.toolbar_right_button).setVisibility(View.GONE);
        findViewById(R.id.toolbar_left_button).setOnClickListener(v -> finish());
        // Opens tag search with request code 123. The chosen category comes back through
        // onActivityResult.
        findViewById(R.id.rl_tag_layout).setOnClickListener(v -> SearchTagActivity.start(this, 123));
        findViewById(R.id.post_btn).setOnClickListener(v -> submitPost());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that has data is read as a tag pick, since requestCode is not compared.
        // The label then shows the first tag's name.
        if (resultCode == Activity.RESULT_OK && data != null) {
            category = data.getParcelableExtra("KEY_TAG");
            if (category != null) {
                tagNameView.setText(category.getTag(0).name);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes the screen whenever a FeedDraft event is posted; EventBus calls onEventMainThread
     * methods on the main thread.
     */
    public void onEventMainThread(FeedDraft de) {
        finish();
    }

    /**
     * Takes no action. The preview bitmap comes from the sticky event that initWidgets removes.
     */
    public void onEventMainThread(BitmapHolder holder) {
    }

}
