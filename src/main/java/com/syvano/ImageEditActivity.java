/*
 * Shows one gallery image on an edit screen where the user can add image and text stickers, crop
 * the picture, and then hand the result to PostPublisher. initWidgets reads the intent extras and
 * an optional sticky BitmapHolder, then loads the preview. fitPreviewImage sizes the preview and
 * the sticker layer to the image's on-screen size. After the first layout pass, the presenter is
 * asked for stickers, which arrive in onLoadStickers and fill one adapter shared by the bottom
 * sheet's strip and its grid. stickerInfoMap, keyed by sticker hashCode, and currentSticker are
 * the shared state that the sticker callbacks, the text dialog and publishEdits read and update.
 */
package com.syvano;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.brivotec.camera.ui.StickerPresenter;
import com.brivotec.camera.ui.domain.StickerInfo;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.syvano.activity.BaseActivity;
import com.syvano.compose.R;
import com.syvano.domain.GalleryItem;
import com.syvano.stickers.SmartStickerView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import app.analytics2.AnalyticsEvents;
import app.camera.sticker.Sticker;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import e.u.ui.statusbar.StatusBarUtils;
import app.core.RecentEntries;
import app.core.TextStickerDialog;
import app.cropper.CropDialog;
import device.info.DimensionUtils;
import app.gallery.StickerAdapter;
import app.model.BitmapHolder;
import app.model.FeedDraft;
import app.core.publish.PostPublisher;
import app.core.publish.PublishParams;
import sticker.text.TextStickerView;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MVP view for StickerPresenter; the presenter returned by createPresenter is used to load
 * stickers after the first layout and is detached in onDestroy.
 */
public class ImageEditActivity extends BaseActivity<StickerPresenter> implements
        StickerPresenter.StickerMvpView {

    /**
     * A single static interpolator is shared by every fade-in of the sticker layer.
     */
    private static final AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Records what each added sticker is, keyed by the sticker's hashCode. Text stickers and
     * URL-loaded image stickers get an entry; stickers decoded from resources do not. The map is
     * passed to the publisher as stickerInfoMap.
     */
    private final Map<Integer, StickerInfo> stickerInfoMap = new HashMap<>();
    /**
     * Starts as Uri.EMPTY and is replaced in initWidgets by either a file uri built from the item
     * path or the item's own uri.
     */
    private Uri imageUri = Uri.EMPTY;
    private View bottomSheet, toolbar, swipeUpLayout, editRootLayout;
    private ImageButton swipeUpButton;
    private RecyclerView stickerRecyclerView, stickerGridView;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private GalleryItem galleryItem;
    private ImageView previewImage;
    private SmartStickerView stickerLayout;
    private StickerAdapter stickerAdapter;
    private TextStickerDialog stickerDialog;
    /**
     * The sticker that the next text confirmation edits or removes; null means a confirmed text
     * creates a new sticker.
     */
    private com.xiaopo.flying.sticker.Sticker currentSticker;
    /**
     * Main-thread handler that fitPreviewImage posts to, so the measurement runs after the current
     * work, including a pending drawable being set.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Displayed image size set by fitPreviewImage and used as the maximum size of new text
     * stickers; both stay 0 until a fit has run.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Created lazily by playBackgroundColorAnimation and reused on every collapse; it is cancelled
     * on expand so it cannot overwrite the overlay color.
     */
    private ValueAnimator backgroundAnimator;
    /**
     * startColor is the first frame of the bottom sheet's collapse animation; overlayColor is its
     * background while sliding or expanded.
     */
    private int startColor = Color.parseColor("#88606060");
    private int overlayColor = Color.parseColor("#55555555");
    /**
     * Color applied to new or edited text stickers; overwritten by each dialog confirmation and
     * reset to a resource default in initWidgets.
     */
    private int textColor = Color.WHITE;
    /**
     * Set by a crop, or at publish time when stickers exist; nothing sets it back to false.
     */
    private boolean hasEdits = false;
    /**
     * Bitmap handed over through a sticky BitmapHolder event; when present, it is shown instead of
     * loading imageUri.
     */
    private Bitmap initialBitmap;
    private FeedCategory feedCategory;

    /**
     * Only touch-down, click, delete and double-tap change this screen's state; the other
     * callbacks are empty.
     */
    private StickerView.OnStickerOperationListener stickerListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerAdded(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

        }

        @Override
        public void onStickerDragFinished(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

        }

        @Override
        public void onStickerZoomFinished(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

        }

        @Override
        public void onStickerTouchedDown(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {
            // This and onStickerClicked both make the given sticker the current one, which applyTextInput edits or
            // removes.
            currentSticker = sticker;
        }

        @Override
        public void onStickerDeleted(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {
            // Stickers that never had an entry, such as resource-decoded ones, leave the map
            // unchanged here.
            stickerInfoMap.remove(sticker.hashCode());
        }

        @Override
        public void onStickerFlipped(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

        }

        @Override
        public void onStickerDoubleTapped(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {
            // Only TextSticker stickers open the text dialog for editing.
            if (sticker instanceof TextSticker) {
                // Opens the dialog prefilled with this sticker and makes it currentSticker, so the
                // next confirmation edits it in place.
                editTextSticker((TextSticker) sticker);
            }
        }

        @Override
        public void onStickerClicked(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {
            currentSticker = sticker;
        }
    };


    /**
     * Passes a null category, which initWidgets reads back as a null feedCategory.
     */
    public static void show(@NonNull Context context, GalleryItem item) {
        show(context, item, null);
    }

    public static void show(@NonNull Context context, GalleryItem item, FeedCategory feedCategory) {
        Intent intent = new Intent(context, ImageEditActivity.class);
        // Extras are keyed by the simple class names, the same keys initWidgets uses to read them
        // back.
        intent.putExtra(GalleryItem.class.getSimpleName(), item);
        intent.putExtra(FeedCategory.class.getSimpleName(), feedCategory);
        context.startActivity(intent);
    }

    /**
     * Handles a text confirmation in three cases: non-empty text with no current sticker adds a
     * centered TextStickerView; non-empty text with a current TextSticker rewrites it; empty text
     * with a current sticker removes that sticker. Non-empty text while a non-text sticker is
     * current changes nothing but the analytics log. The bottom sheet is shown again in every
     * case.
     */
    private void applyTextInput(String text) {
        bottomSheet.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            if (currentSticker == null) {
                TextStickerView stickerView = new TextStickerView(ImageEditActivity.this);
                stickerView.setText(text);
                stickerView.setTextColor(textColor);
                // Bounds the text to the displayed image size taken from fitPreviewImage.
                stickerView.setMaxSize(imageWidth, imageHeight);
                stickerView.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                stickerView.resizeText();
                stickerLayout.addSticker(stickerView);
                // The hashCode key must match the one used when the sticker is edited or removed,
                // through onStickerDeleted.
                int key = stickerView.hashCode();
                stickerInfoMap.put(key, StickerInfo.createText(key, text));
            } else if (currentSticker instanceof TextSticker) {
                ((TextSticker) currentSticker).setText(text);
                ((TextSticker) currentSticker).resizeText();
                ((TextSticker) currentSticker).setTextColor(textColor);
                // The text was changed in place, so the layer is asked to redraw.
                stickerLayout.postInvalidate();
                // Keeps the recorded text in step with the edit; a sticker with no entry is left
                // unrecorded.
                StickerInfo info = stickerInfoMap.get(currentSticker.hashCode());
                if (info != null) {
                    info.value = text;
                }
                // Cleared so that the following confirmation creates a new sticker instead of
                // editing this one again.
                currentSticker = null;
            }
            // Logged for both new and edited text.
            AnalyticsEvents.logAddTextSticker(text);
        } else if (stickerLayout != null && currentSticker != null) {
            // Empty text with a selected sticker removes it from the layer.
            stickerLayout.remove(currentSticker);
        }
    }

    /**
     * Adapter position 0 is the text entry item; every other position is a sticker to add. The
     * sheet collapses in both cases, so the image is visible again.
     */
    private void applyStickerItem(int position) {
        if (position == 0) {
            showTextInputDialog();
        } else {
            addStickerFromInfo(position);
        }
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }


    /**
     * Hides the sheet while the dialog is up. stickerDialog stays null until showTextInputDialog
     * has run once, so a double tap before that only selects the sticker.
     */
    private void editTextSticker(TextSticker info) {
        bottomSheet.setVisibility(View.GONE);
        currentSticker = info;
        if (stickerDialog != null) {
            stickerDialog.showWithInfo(info);
        }
    }

    /**
     * Takes a sticker from a URL through Glide, asynchronously, or from the drawable resource id
     * held in sticker.type, synchronously. Only the URL path records a stickerInfoMap entry.
     */
    private void addStickerFromInfo(int position) {
        Sticker sticker = stickerAdapter.getItemAt(position);
        if (sticker.hasUrl()) {
            Glide.with(this).asBitmap().load(sticker.url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable placeholder) {
                    Toast.makeText(ImageEditActivity.this, R.string.download_sticker_failed, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    if (bitmap != null) {
                        DrawableSticker drawableSticker = new DrawableSticker(new BitmapDrawable(bitmap));
                        stickerLayout.addSticker(drawableSticker);
                        // Keyed by hashCode, like text stickers, so onStickerDeleted can drop the
                        // entry.
                        stickerInfoMap.put(drawableSticker.hashCode(), StickerInfo.createImage(drawableSticker.hashCode(), sticker.stickerId));
                    }
                    // Logged even when the bitmap is null.
                    AnalyticsEvents.logAddImgSticker(sticker.url);
                }
            });
        } else {
            // decodeResource returns null when the resource cannot be decoded as a bitmap, and
            // nothing is added then.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), sticker.type);
            if (bitmap != null) {
                stickerLayout.addSticker(new DrawableSticker(new BitmapDrawable(bitmap)));
            }
        }

    }

    /**
     * Clears currentSticker so the confirmation adds a new sticker. The confirm listener is
     * replaced on each call; the dismiss listener brings the sheet back whichever way the dialog
     * closes.
     */
    private void showTextInputDialog() {
        currentSticker = null;
        bottomSheet.setVisibility(View.GONE);
        if (stickerDialog == null) {
            stickerDialog = new TextStickerDialog(this);
        }
        stickerDialog.setListener(new TextStickerDialog.TextConfirmListener() {
            @Override
            public void onConfirm(String text, int color) {
                // The color is stored before applyTextInput runs, because that method reads
                // textColor.
                textColor = color;
                applyTextInput(text);
            }
        });
        stickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheet.setVisibility(View.VISIBLE);
            }
        });

        DialogUtils.showDialog(stickerDialog);
    }

    @Override
    public StickerPresenter createPresenter() {
        return new StickerPresenter();
    }

    /**
     * Gives the picture as the user currently sees it. With stickers present, the layer renders
     * image and stickers into one bitmap; otherwise the preview's own bitmap is used, which can be
     * null.
     */
    private Bitmap getCurrentBitmap() {
        if (stickerLayout.getStickerCount() > 0) {
            return stickerLayout.createBitmap();
        } else {
            return getBitmapFromView(previewImage);
        }
    }

    @Nullable
    private Bitmap getBitmapFromView(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Publishes the current picture with its sticker records. When nothing was edited and
     * RecentEntries reports the path as recent, only a toast is shown.
     */
    private void publishEdits() {
        // Stickers count as an edit; a crop has already set the flag in updateCropImage.
        if (stickerLayout.getStickerCount() > 0) {
            hasEdits = true;
        }
        // An unedited image is only published when RecentEntries does not report its path as a recent
        // key; otherwise the toast shows and nothing is sent.
        if (!hasEdits && RecentEntries.getInstance().isRecentKey(galleryItem.path)) {
            ToastUtils.showLong(this, getString(R.string.file_has_posted));
            return;
        }
        AnalyticsEvents.logEnterChooseTagPage("image");
        PublishParams params = new PublishParams();
        // Stickers are flattened into this bitmap; it can be null when the preview holds a
        // non-bitmap drawable and no stickers exist.
        params.bitmap = getCurrentBitmap();
        params.galleryItem = galleryItem;
        params.hasEdits = hasEdits;
        params.skipUpload = false;
        params.stickerInfoMap = stickerInfoMap;
        params.feedCategory = feedCategory;
        PostPublisher.getInstance().publish(this, params);
    }

    /**
     * Binds the swipe button, sizes the sheet and wires the state and slide callbacks. It must run
     * after the strip and grid views are looked up, because the callbacks use them.
     */
    private void setupBottomSheet() {
        swipeUpButton = findViewById(R.id.sticker_swipe_up_btn);
        swipeUpLayout = findViewById(R.id.layout_swipe_up_btn);
        bottomSheet = findViewById(R.id.sticker_bottom_sheet);
        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        if (params != null) {
            // The sheet is the screen height minus 50dp, so when expanded it leaves a 50dp band at
            // the top.
            params.height = getResources().getDisplayMetrics().heightPixels - DimensionUtils.dpToPx(this, 50);
            bottomSheet.setLayoutParams(params);
        }

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Collapsed shows the horizontal strip at full opacity, expanded shows the grid,
                // and dragging makes the grid visible so onSlide can fade it in.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        stickerGridView.setVisibility(View.GONE);
                        stickerRecyclerView.setAlpha(1.f);
                        stickerRecyclerView.setVisibility(View.VISIBLE);
                        playBackgroundColorAnimation();
                        rotateSwipeButton(0.f);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // Cancelled so a running collapse animation cannot overwrite overlayColor.
                        if (backgroundAnimator != null) backgroundAnimator.cancel();
                        stickerRecyclerView.setVisibility(View.GONE);
                        stickerGridView.setVisibility(View.VISIBLE);
                        rotateSwipeButton(180.f);
                        bottomSheet.setBackgroundColor(overlayColor);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        stickerGridView.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The strip fades out over the first half of the slide: an offset of 0 gives 0.5,
                // and 0.5 or more gives 0. On collapse the strip is reset to 1.
                float stickerAlpha = Math.max(0, 1.f - (slideOffset + 0.5f));
                stickerRecyclerView.setAlpha(stickerAlpha);
                stickerGridView.setAlpha(slideOffset);
                bottomSheet.setBackgroundColor(overlayColor);
                // darken the swipe layout with the slide offset, capped at 75% opacity
                float alpha = slideOffset >= 0.75f ? 0.75f : slideOffset;
                // The alpha becomes a two-digit hex byte ahead of black; for example, 0.5 gives
                // 127.5, which rounds to 128 and "80", so the color is "#80000000". An offset of
                // 0.03 gives 8, which becomes "8" and is padded to "08".
                float color = 255f * alpha;
                String transHex = Integer.toHexString(Math.round(color));
                transHex = transHex.length() < 2 ? "0" + transHex : transHex;
                int compositeColor = Color.parseColor("#" + transHex + "000000");
                swipeUpLayout.setBackgroundColor(compositeColor);
            }

        });
        // Toggles the sheet: collapsed expands, and any other state collapses.
        swipeUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sheetBehaviourState = bottomSheetBehavior.getState();
                if (sheetBehaviourState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // Registered so the onEventMainThread handlers receive events; onDestroy unregisters.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // Removing the sticky event consumes it, so a later screen does not receive the same
        // bitmap.
        BitmapHolder holder = de.greenrobot.event.EventBus.getDefault().removeStickyEvent(BitmapHolder.class);
        if (null != holder && null != holder.bitmap) {
            initialBitmap = holder.bitmap;
        }
        galleryItem = getIntent().getParcelableExtra(GalleryItem.class.getSimpleName());
        feedCategory = getIntent().getParcelableExtra(FeedCategory.class.getSimpleName());
        // The items that the home opens here (a picture shared in, a reposted status) carry their
        // file path and no content uri (Uri.EMPTY): their file is loaded.
        imageUri = TextUtils.isEmpty(galleryItem.uri.getScheme()) && !TextUtils.isEmpty(galleryItem.path)
                ? Uri.fromFile(new File(galleryItem.path)) : galleryItem.uri;
        // Text color starts from a resource default until the dialog reports a chosen color.
        textColor = getResources().getColor(R.color.text_sticker_default_color);
        // A transparent window background lets the root layout fade from transparent to dark on
        // the first layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The keyboard opened by the text dialog does not resize or pan this layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        editRootLayout = findViewById(R.id.edit_root_layout);
        toolbar = findViewById(R.id.id_toolbar);

        // One adapter serves both the horizontal strip and the 5-column grid, so one addItems
        // fills both. The click listener on the adapter routes clicks from either view to
        // applyStickerItem.
        stickerRecyclerView = (RecyclerView) findViewById(R.id.sticker_recyclerView);
        stickerRecyclerView.setNestedScrollingEnabled(false);
        stickerAdapter = new StickerAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        stickerRecyclerView.setLayoutManager(layoutManager);
        stickerRecyclerView.setAdapter(stickerAdapter);
        stickerAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                applyStickerItem(position);
            }
        });

        stickerGridView = findViewById(R.id.sticker_grid_view);
        stickerGridView.setAdapter(stickerAdapter);
        stickerGridView.setLayoutManager(new GridLayoutManager(this, 5));

        previewImage = (ImageView) findViewById(R.id.prev_imageview);
        setupStickerLayout();

        // The sticky bitmap wins over the uri; a uri without a scheme means there is nothing to
        // load, and the screen closes.
        if (null != initialBitmap) {
            previewImage.setImageBitmap(initialBitmap);
            fitPreviewImage();
        } else if (!TextUtils.isEmpty(imageUri.getScheme())) {
            Glide.with(this).load(imageUri)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its normal failure handling on
                            // the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // fitPreviewImage posts its work to the handler, so it reads the
                            // drawable after Glide has put it into previewImage.
                            fitPreviewImage();
                            return false;
                        }

                    }).into(previewImage);
        } else {
            finish();
        }

        findViewById(R.id.toolbar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.toolbar_crop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCropDialog();
            }
        });

        // Called after the strip and grid are looked up, because the sheet callbacks touch both.
        setupBottomSheet();

        findViewById(R.id.toolbar_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishEdits();
            }
        });
        // Runs once, after the first layout: it fades the root background over 250ms and starts
        // the sticker load.
        editRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), 0, getResources().getColor(R.color.color_222222));
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        editRootLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
                    }
                });
                colorAnimation.setDuration(250);
                colorAnimation.start();

                presenter.loadLocalStickers();
                // Removes itself so later layout passes do not repeat the animation or the load.
                editRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Gives the sticker layer a provisional height of screen minus 240dp; fitPreviewImage later
     * replaces it with the image's fitted size. Each sticker gets a single delete icon.
     */
    private void setupStickerLayout() {
        stickerLayout = (SmartStickerView) findViewById(R.id.sticker_layout);
        ViewGroup.LayoutParams layoutParams = stickerLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = getResources().getDisplayMetrics().heightPixels - DimensionUtils.dpToPx(this, 240);
            stickerLayout.setLayoutParams(layoutParams);
        }
        BitmapStickerIcon sticker = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                com.xiaopo.flying.sticker.R.drawable.sticker_ic_close_white_18dp), 0);
        sticker.setIconEvent(new DeleteIconEvent());

        stickerLayout.setIcons(Arrays.asList(sticker));
        stickerLayout.setOnStickerOperationListener(stickerListener);
    }

    /**
     * Animates the layer's alpha to 1 over 250ms, starting from whatever alpha it has at that
     * point.
     */
    private void fadeInStickerLayout() {
        stickerLayout.animate().setDuration(250).setInterpolator(accelerateInterpolator)
                .alpha(1).start();
    }

    /**
     * Cropping starts from getCurrentBitmap, so stickers are baked into the cropped image; the
     * result arrives in updateCropImage.
     */
    private void openCropDialog() {
        CropImageOptions options = new CropImageOptions();
        options.cropMenuCropButtonIcon = R.drawable.tick_icon;
        options.autoZoomEnabled = false;
        options.X = false;
        // A padding ratio of 0 makes the crop window start over the whole image.
        options.initialCropWindowPaddingRatio = 0;
        CropDialog cropDialog = new CropDialog(this, options);
        cropDialog.setOriginalBitmap(getCurrentBitmap());
        cropDialog.setResultListener(new CropDialog.BitmapListener() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                updateCropImage(bitmap);
            }
        });
        cropDialog.show();
    }

    /**
     * Fades the sheet background from startColor to white over 800ms on each collapse, reusing one
     * animator.
     */
    private void playBackgroundColorAnimation() {
        if (backgroundAnimator == null) {
            backgroundAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, Color.WHITE);
            backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bottomSheet.setBackgroundColor((Integer) animation.getAnimatedValue());
                }
            });
            backgroundAnimator.setDuration(800);
        }
        backgroundAnimator.start();
    }

    /**
     * Spins the button by 180 degrees while fading it out, then resets the rotation, swaps the
     * icon and fades it back in over 360ms. Expanding passes 180, which selects swipe_down;
     * collapsing passes 0, which selects swipe_up.
     */
    private void rotateSwipeButton(final float direction) {
        AnimatorSet rotateSet = new AnimatorSet();
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(swipeUpButton, View.ROTATION, 180f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(swipeUpButton, View.ALPHA, 0);
        rotateSet.setDuration(360);
        rotateSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                swipeUpButton.setRotation(0);
                swipeUpButton.setImageResource(direction > 0.f ? R.drawable.swipe_down : R.drawable.swipe_up);
                swipeUpButton.animate().alpha(1.f).setDuration(360).start();
            }
        });
        rotateSet.playTogether(rotateAnimator, alphaAnimator);
        rotateSet.start();
    }

    /**
     * Scales the bitmap to fit the screen width and the screen height minus 240dp, keeping its
     * aspect ratio. It applies that size to both the preview and the sticker layer, centers the
     * layer vertically with a 78dp allowance, and records the size for text stickers. Example: on
     * a 1080x2340 screen at density 3, maxHeight is 2340-720=1620; a 4000x3000 bitmap gives ratios
     * 0.27 and 0.54, so 1080x810 with a topMargin of (2340-810-234)/2=648.
     */
    private void fitPreviewImage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) stickerLayout.getLayoutParams();
                // Nothing is resized when the preview holds no bitmap, and then the layer is not
                // faded in.
                if (params != null) {
                    Bitmap bitmap = getBitmapFromView(previewImage);
                    if (null != bitmap) {
                        int bmpWidth = bitmap.getWidth();
                        int bmpHeight = bitmap.getHeight();
                        int screenHeight = DimensionUtils.getScreenHeight(ImageEditActivity.this);
                        int reservedHeight = DimensionUtils.dpToPx(ImageEditActivity.this, 240);
                        float maxHeight = (float) (screenHeight - reservedHeight);
                        float maxWidth = (float) DimensionUtils.getScreenWidth(ImageEditActivity.this);
                        float widthRation = maxWidth / (float) bmpWidth;
                        float heightRation = maxHeight / (float) bmpHeight;
                        float ratio = Math.min(widthRation, heightRation);
                        params.width = (int) ((float) bmpWidth * ratio);
                        params.height = (int) ((float) bmpHeight * ratio);
                        Log.e("", "### final width : " + params.width + ", height : " + params.height);
                        params.topMargin = (int) ((float) (screenHeight - params.height - DimensionUtils.dpToPx(ImageEditActivity.this, 78)) / 2.f);
                        ViewGroup.LayoutParams imageParams = previewImage.getLayoutParams();
                        if (imageParams != null) {
                            imageParams.width = params.width;
                            imageParams.height = params.height;
                            previewImage.setLayoutParams(imageParams);
                        }
                        stickerLayout.setLayoutParams(params);
                        imageWidth = params.width;
                        imageHeight = params.height;
                        fadeInStickerLayout();
                    }
                }
            }
        });
    }

    /**
     * Back first collapses an expanded sheet, then closes an open text dialog, and only then
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (stickerDialog != null && stickerDialog.isShowing()) {
            stickerDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is closed here so it does not outlive the activity.
        DialogUtils.dismissDialog(stickerDialog);
        presenter.detach();
        // Drops the preview's reference to the bitmap.
        previewImage.setImageBitmap(null);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Any FeedDraft event posted on the bus closes this screen.
     */
    public void onEventMainThread(FeedDraft feedDraft) {
        finish();
    }

    public void onEventMainThread(BitmapHolder holder) {
    }

    /**
     * The back key gets the same two steps as onBackPressed; returning true consumes the key so
     * the default handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
            if (stickerDialog != null && stickerDialog.isShowing()) {
                stickerDialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Slides the toolbar and sheet to their resting position over 450ms and makes the sheet
     * visible; an empty or null list adds nothing to the adapter.
     */
    @Override
    public void onLoadStickers(List<Sticker> categories) {
        toolbar.animate().translationY(0).setDuration(450).start();
        bottomSheet.setVisibility(View.VISIBLE);
        bottomSheet.animate().translationY(0).setDuration(450).start();
        if (CollectionUtils.isNotEmpty(categories)) {
            stickerAdapter.addItems(categories);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_edit_layout;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor2(this, Color.BLACK);
    }

    /**
     * A cropped bitmap replaces the preview. Stickers are cleared because the crop source already
     * has them drawn in, and the preview is refitted to the new size. Null or recycled bitmaps are
     * ignored.
     */
    public void updateCropImage(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            previewImage.setImageBitmap(bitmap);
            stickerLayout.removeAllStickers();
            fitPreviewImage();
            hasEdits = true;
        }
    }
}
