/*
 * Runs a photo screen whose camera preview passes through a GL renderer that can apply a beauty
 * filter and a chosen frame sticker. Once camera permission is granted, the preview is configured
 * and the presenter loads cached stickers; these return through onLoadStickers to fill the frame
 * list and preselect a frame. Each resume starts the camera after a short delay, and each pause
 * cancels that pending start. A shutter tap asks the renderer for a bitmap, which comes back on
 * the main thread, is saved to a generated path and is handed with the current sticker to
 * onPhotoReady. The capturing flag blocks repeat shots until a result or an error clears it.
 */
package com.brivotec.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.cameraview.CameraView;
import com.google.android.cameraview.FocusView;
import com.brivotec.camera.ui.domain.StickerInfo;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.permission2.PermissionCallback;
import app.permission2.PermissionRequest;
import app.camera.frame.FrameEvents;
import e.u.ui.ClickGuard;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.JsonBuilder;
import e.u.ui.ToastUtils;
import e.u.ui.callback.ItemClickListener;
import app.language2.LanguagePrefs;
import app.camera.config.CameraConfig;
import app.camera.frame.FrameAdapter;
import app.camera.listener.CameraListener;
import app.camera.listener.WeakCameraListener;
import app.camera.sticker.Sticker;
import app.camera.util.FileUtils;
import app.camera.util.ImageSaveThread;
import app.camera.util.PermissionUtils;
import app.render.GLRenderer;
import app.render.Renderer;
import app.filter.factory.FilterType;

import java.util.List;

import org.json.JSONObject;

/**
 * 拍照界面
 */
public class CameraPlusActivity extends BaseAppCompatActivity implements CameraListener,
        StickerPresenter.StickerMvpView {
    /*事务管理控件*/
    public StickerPresenter stickerPresenter = new StickerPresenter();
    /*普通UI控件*/

    public FrameAdapter borderAdapter;
    // 底部功能区容器
    public View brokerLayout;
    /**
     * Horizontal list of frame thumbnails; its layout manager and adapter are only attached in
     * onLoadStickers.
     */
    public RecyclerView borderList;

    // 整个界面内容的容器
    public View cameraCoreView;

    // 底部操作区容器
    public View actionContainer;

    // 拍摄（包括预览）区
    public CameraView cameraView;

    // 选框
    public View chooseFrameLayout;
    /**
     * Entry point to the beauty panel. It is only found and shown by initBeautyLevel, so it stays
     * null when the config has no beauty flag.
     */
    public View smoothSkinLayout;

    // 选框标识
    public ImageView frameImageView;

    /**
     * Spinner shown from the shutter tap until the photo and any selected frame image are ready.
     */
    public ProgressBar loadingProgress;

    /**
     * Created in initWidgets and passed to the preview; it delivers captured bitmaps through its
     * callback and is released in onDestroy.
     */
    public Renderer beautyProcessor;
    public int screenWidth;
    /**
     * Preview is 4:3 portrait: height = width * 4 / 3, so a width of 1080 gives 1440.
     */
    public int previewHeight;
    /**
     * Whatever screen height the preview leaves, e.g. 1920 - 1440 = 480. It sizes the shutter
     * button, the icons and the action container.
     */
    public int bottomHeight;
    /**
     * Replaced in initWidgets by the intent's "frame_id" extra, which is null when absent. An
     * empty or null id makes onLoadStickers preselect the saved default frame instead.
     */
    public String frameId = "";
    /**
     * Set on the first selectStickerByFrameId pass that has stickers, so a later sticker reload
     * does not reselect or show the toast again.
     */
    public boolean frameLoaded = false;  // 是否已加载指定的边框
    /**
     * Created once by bindCameraListeners and reused on each camera start.
     */
    public WeakCameraListener cameraListener;
    /**
     * True from a shutter tap until onPhotoCaptured, onPictureTaken or a camera error clears it;
     * while it is true, further taps are ignored.
     */
    public boolean capturing = false;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept as a single instance so onPause can remove exactly the start that onResume posted.
     */
    private final Runnable startCameraRunnable = new Runnable() {
        @Override
        public void run() {
            startCamera();
        }
    };

    /**
     * Starts true, so the first back press or preview tap runs togglePanel, which closes the frame
     * panel if it is showing.
     */
    public boolean panelShown = true;
    /**
     * Read from CameraConfig in initWidgets. When false, the frame panel and the frame chooser
     * stay hidden and no frame is preselected.
     */
    public boolean stickerEnabled = true;

    public IndicatorSeekBar levelSeekBar;
    public View beautyLayout;
    public ImageView beautyStateIcon;

    /**
     * Set when a sticker bitmap reaches the renderer, and passed on to onPhotoReady.
     */
    public StickerInfo currentSticker;
    /**
     * Size for the bottom icons, computed in initBottomControls and read by initBeautyLevel and by
     * the frame icon sizing.
     */
    public int iconSize;

    public View.OnClickListener takePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The debounce, an in-progress shot, or a false result from c() each drop the tap
            // before any state changes.
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (capturing) {
                return;
            }
            if (!cameraView.c()) {
                return;
            }
            // The flag and spinner are set before the renderer is asked, so a second tap during
            // capture returns early.
            capturing = true;
            loadingProgress.setVisibility(View.VISIBLE);
            FrameEvents.takePhoto();
            // Posting to mainHandler keeps the view work and onPhotoCaptured on the main looper,
            // whichever thread delivers the bitmap.
            beautyProcessor.setCallback(new GLRenderer.BitmapCallback() {
                @Override
                public void onBitmap(final Bitmap bitmap) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgress.setVisibility(View.GONE);
                            onPhotoCaptured(bitmap);
                        }
                    });
                }
            });

        }
    };

    public View.OnTouchListener previewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Claiming DOWN is what lets this listener receive the matching UP.
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    // A tap on the preview closes the frame panel and hides the beauty controls.
                    // With no break, it falls into the MOVE case and also returns true.
                    if (panelShown) {
                        togglePanel();
                    }

                    if (beautyLayout != null) {
                        beautyLayout.setVisibility(View.GONE);
                    }
                }
                case MotionEvent.ACTION_MOVE: {
                    return true;
                }

                default: {
                    // Other actions, such as cancel, are left unhandled.
                    return false;
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_camera_plus;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The theme is set before super.setContentView so it applies when the layout is inflated;
        // API 21 and above use the full-screen dialog theme.
        setTheme(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.style.FullScreenDialogTheme : R.style.Theme_AppCompat_NoActionBar);
        super.setContentView(layoutResID);
    }

    @Override
    public void initWidgets() {
        // The presenter is attached first so its callbacks can reach this view once stickers are
        // requested.
        stickerPresenter.attachView(this, this);

        cameraView = (CameraView) findViewById(R.id.camera_view);

        beautyProcessor = new GLRenderer();
        // The renderer must exist here, because initBeautyLevel, the shutter listener and
        // onDestroy all use beautyProcessor.
        cameraView.getPreview().m(beautyProcessor);

        loadingProgress = (ProgressBar) findViewById(R.id.camera_loading);
        screenWidth = DisplayUtils.displayWidth(this);    // 屏幕宽度
        previewHeight = screenWidth * 4 / 3;   // 预览区域高度，3:4
        bottomHeight = DisplayUtils.displayHeight(this) - previewHeight;   // 底部区域高度

        // 设置预览区高度
        cameraCoreView = findViewById(R.id.camera_core);
        FrameLayout cameraLayout = (FrameLayout) cameraCoreView.findViewById(R.id.camera_layout);
        ViewGroup.LayoutParams layoutParams = cameraLayout.getLayoutParams();
        // Forces the camera area to the 4:3 preview height computed above.
        layoutParams.height = previewHeight;
        cameraLayout.setLayoutParams(layoutParams);

        this.stickerEnabled = CameraConfig.getInstance().isEnabled();
        this.frameId = getIntent().getStringExtra("frame_id");
        // Order matters: initBottomControls needs bottomHeight from above and sets iconSize, which
        // initBeautyLevel reads.
        initBackButton();
        initLensButton();
        initBottomControls();

        JSONObject configObj = JsonBuilder.parse(CameraConfig.getInstance().getCameraConfig());
        // Beauty controls are built only when the config JSON parses and has "beauty" set to true.
        // A missing "beauty_level" gives 0, which starts with beauty off.
        if(configObj != null && configObj.optBoolean("beauty")) {
            int level = configObj.optInt("beauty_level");
            initBeautyLevel(level);
        }

        // Camera setup and sticker loading both wait for the permission result.
        requestCameraPermission();
    }

    @Override
    public void onBackPressed() {
        // A back press with the panel open only closes it; the next back press leaves the screen.
        if (panelShown) {
            togglePanel();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCameraError(Exception exception) {
        exception.printStackTrace();
        // Posted to the main looper because it touches views. An error shows a toast only while a
        // shot is pending, and it clears capturing so the shutter works again.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (capturing) {
                    capturing = false;
                    loadingProgress.setVisibility(View.GONE);
                    Toast.makeText(CameraPlusActivity.this, R.string.take_photo_error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stickerPresenter.detachView();
        if (cameraView != null) {
            cameraView.destroyDrawingCache();
        }
        beautyProcessor.release();
    }

    @Override
    public void onFocusLocked() {
        // The camera locking focus triggers the visual shutter flash.
        flashShutterEffect();
    }

    @Override
    public void onLoadStickers(List<Sticker> stickers) {
        // Preselection happens only when stickers are enabled, and an intent frame id takes
        // priority over the saved per-language default.
        if(stickerEnabled) {
            if (TextUtils.isEmpty(frameId)) {
                selectSavedSticker(stickers);
            } else {
                selectStickerByFrameId(stickers);
            }
        }
        // The list is replaced rather than appended on each load, and the layout manager and
        // adapter are attached again each time.
        borderAdapter.clear3();
        borderAdapter.addAll2(stickers);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        borderList.setLayoutManager(layoutManager);
        borderList.setAdapter(borderAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending start stops a delayed startCamera from running after the activity
        // has paused.
        mainHandler.removeCallbacks(startCameraRunnable);
        if (cameraView != null) {
            cameraView.e();
        }
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        // Only resets the flag; the photo itself arrives through the renderer callback set in
        // takePhotoListener.
        capturing = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera start is posted with a 150 ms delay on each resume, and onPause cancels it if
        // it has not run yet.
        if (cameraView != null) {
            // 稍作延迟后启动相机
            mainHandler.postDelayed(startCameraRunnable, 150);

        }
    }

    @Override
    public void onTurnCameraFail(Exception e) {
        Toast.makeText(this, R.string.switch_camera_failed, Toast.LENGTH_LONG).show();
    }

    public void onPhotoCaptured(Bitmap photo) {
        // capturing is cleared before branching, so a null bitmap still re-enables the shutter.
        capturing = false;
        if (photo != null) {
            savePhoto(photo);
        } else {
            Toast.makeText(this, R.string.take_photo_error, Toast.LENGTH_LONG).show();
        }
    }

    public void onPhotoReady(Bitmap photo, String path, StickerInfo sticker) {

    }

    // 保存照片
    public final void savePhoto(final Bitmap photo) {
        FileUtils fileUtils = null;
        final String photoPath = fileUtils.generateImagePath(getApplicationContext());
        // Key of the selected frame in the adapter; an empty key means no frame, which skips the
        // image load below.
        final String frame = borderAdapter.getSelectedKey();

        ImageSaveThread thread = new ImageSaveThread(getApplicationContext(), photo, photoPath);
        // The save thread is started and not waited on; photoPath is passed on right away.
        thread.start();

        if (!TextUtils.isEmpty(frame)) {
            // A selected frame must load before onPhotoReady runs. If it fails, the user sees a
            // toast and onPhotoReady is not called.
            Glide.with(this).asBitmap().load(frame)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            loadingProgress.setVisibility(View.GONE);
                            // isFinishing stops delivery once the screen is being closed.
                            if (!isFinishing())
                                onPhotoReady(photo, photoPath, currentSticker);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            loadingProgress.setVisibility(View.GONE);
                            ToastUtils.showShort(CameraPlusActivity.this, getString(R.string.load_photo_frame_err));
                        }
                    });

        } else {
            loadingProgress.setVisibility(View.GONE);
            onPhotoReady(photo, photoPath, currentSticker);
        }
    }

    public final void flashShutterEffect() {
        // Relies on shutterEffectView, which is set in setupCameraView.
        shutterEffectView.setVisibility(View.VISIBLE);
        // Fades to alpha 0 over 300 ms, then hides the view and restores 0.6 so the next flash
        // starts from the same opacity.
        shutterEffectView.animate().alpha(0).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shutterEffectView.setVisibility(View.GONE);
                        shutterEffectView.setAlpha(0.6f);
                    }
                });
    }

    public final void initBackButton() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public ImageView lensChangeButton;
    public final void initLensButton() {
        lensChangeButton = (ImageView) findViewById(R.id.btn_lens_change);
        lensChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraView.f();
                // After f(), the new facing is read back and stored so setupCameraView reopens the
                // same lens next time; the switch is reported as "back" or "front".
                CameraConfig.getInstance().setFacing(cameraView.getFacing());
                FrameEvents.switchCamera(cameraView.getFacing() == CameraView.FACING_BACK ? "back" : "front");
            }
        });
    }

    public ImageButton backButton;


    public final void initBottomControls() {
        // Uses DisplayUtils.screenWidth here, not the displayWidth value stored in the screenWidth
        // field.
        int screenWidth = DisplayUtils.screenWidth();
        brokerLayout = findViewById(R.id.camera_broker_layout);
        brokerLayout.setVisibility(stickerEnabled? View.VISIBLE :View.GONE);

        borderList = (RecyclerView) findViewById(R.id.camera_border_list);

        final Button takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
        ViewGroup.LayoutParams btnRunlayoutParams = takePhotoBtn.getLayoutParams();
        // The shutter button and icons scale to 50/110 and 30/110 of bottomHeight, capped at 80dp
        // and 48dp. With dp(50)=150, dp(110)=330, dp(80)=240, dp(48)=144 and bottomHeight 480, k
        // is about 218 so p = 218, and j is about 130.9 so iconSize = 130.
        double k = (double) (DisplayUtils.dp(50) * bottomHeight) / (double) (DisplayUtils.dp(110));
        double j = (double) (DisplayUtils.dp(30) * bottomHeight) / (double) (DisplayUtils.dp(110));
        int p = Math.min(DisplayUtils.dp(80), (int) k);
        iconSize = Math.min(DisplayUtils.dp(48), (int)j);

        btnRunlayoutParams.width = p;
        btnRunlayoutParams.height = p;
        takePhotoBtn.setOnClickListener(takePhotoListener);
        takePhotoBtn.setLayoutParams(btnRunlayoutParams);

        // Fits about 4.5 thumbnails in the width left after 145dp. For example, (1080 - 435) / 4.5
        // gives 143 px wide, and 143 * 4 / 3 gives 190 px tall.
        int borderWidth = (int) ((screenWidth - DisplayUtils.dpToPx(this, 145)) / 4.5);
        int borderHeight = borderWidth * 4 / 3;

        borderAdapter = new FrameAdapter(borderWidth, borderHeight);
        ViewGroup.LayoutParams borderBrokerLayoutParams = brokerLayout.getLayoutParams();
        // The panel is 10dp taller than one thumbnail.
        borderBrokerLayoutParams.height = borderHeight + DisplayUtils.dp(10);
        brokerLayout.setLayoutParams(borderBrokerLayoutParams);

        borderAdapter.setOnItemClickListener(new ItemClickListener<Sticker>() {
            @Override
            public void onClick(Sticker model, int position) {
                // Tapping a new item selects and applies it. Tapping the selected item again
                // clears it, since clearSticker resets selectedIndex to -1.
                if (borderAdapter.selectedIndex != position) {
                    borderAdapter.selectedIndex = position;
                    borderAdapter.notifyDataSetChanged();
                    applySticker(model);

                } else {
                    clearSticker();
                    borderAdapter.notifyDataSetChanged();
                }
            }
        });

        View ivRemoveBorder = findViewById(R.id.iv_remove_border);

        ivRemoveBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing clears the frame, deselects every item and then toggles the panel,
                // which closes it when it is showing.
                clearSticker();
                borderAdapter.selectedIndex = -1;
                borderAdapter.notifyDataSetChanged();

                togglePanel();
            }
        });

        frameImageView = (ImageView) findViewById(R.id.camera_frame_img_view);
        // The frame icon keeps a 3:4 shape; an iconSize of 130 gives 97 x 130.
        int frameWidth = iconSize * 3 / 4;
        ViewGroup.LayoutParams frameImageViewLayoutParams = frameImageView.getLayoutParams();
        frameImageViewLayoutParams.width = frameWidth;
        frameImageViewLayoutParams.height = iconSize;
        frameImageView.setLayoutParams(frameImageViewLayoutParams);

        chooseFrameLayout = findViewById(R.id.camera_choose_frame_layout);
        chooseFrameLayout.setVisibility(stickerEnabled? View.VISIBLE:View.GONE);
        chooseFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                togglePanel();
            }
        });

        actionContainer = findViewById(R.id.camera_action_container);
        ViewGroup.LayoutParams actionContainerLayoutParams = actionContainer.getLayoutParams();
        // The action area fills the bottomHeight left below the preview, and tapping it closes the
        // frame panel and the beauty controls.
        actionContainerLayoutParams.height = bottomHeight;
        actionContainer.setLayoutParams(actionContainerLayoutParams);
        actionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (panelShown) {
                    togglePanel();
                }

                if (beautyLayout != null) {
                    beautyLayout.setVisibility(View.GONE);
                }
            }
        });

    }


    public final void initBeautyLevel(int beautyLevel){
        // Called only when the config enables beauty, so these views stay null otherwise; other
        // code null-checks beautyLayout.
        smoothSkinLayout = findViewById(R.id.camera_smooth_skin_layout);
        smoothSkinLayout.setVisibility(View.VISIBLE);
        smoothSkinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brokerLayout != null) {
                    brokerLayout.setVisibility(View.GONE);
                }
                // Opening the beauty panel hides the frame panel and turns beauty on; panelShown
                // is left unchanged.
                beautyLayout.setVisibility(beautyLayout.getVisibility() == View.VISIBLE? View.GONE: View.VISIBLE);
                setBeautyEnabled(true);
            }
        });
        beautyStateIcon = (ImageView) findViewById(R.id.camera_beautiful_state);

        ViewGroup.LayoutParams layoutParams = beautyStateIcon.getLayoutParams();
        // The beauty icon is a square three quarters of iconSize, which initBottomControls must
        // already have set.
        layoutParams.width = iconSize *3/4;
        layoutParams.height = iconSize *3/4;
        beautyStateIcon.setLayoutParams(layoutParams);

        beautyLayout = findViewById(R.id.camera_beautiful_layout);

        // The beauty filter and level are applied right away; a level of 0 or less then switches
        // the filter off below.
        beautyProcessor.setFilter(FilterType.BEAUTY);
        beautyProcessor.setBeautyLevel(beautyLevel);
        levelSeekBar = (IndicatorSeekBar) findViewById(R.id.camera_select_level_view);
        if(beautyLevel > 0) {
            // Levels map to progress in steps of 25: level 1 gives 0, level 3 gives 50, level 5
            // gives 100.
            levelSeekBar.setProgress((beautyLevel-1)*25);
        }else{
            setBeautyEnabled(false);
        }

        levelSeekBar.setIndicatorTextFormat("${TICK_TEXT}");
        levelSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                setBeautyEnabled(true);
                // Any seek turns beauty on and passes thumbPosition straight to the renderer as
                // the level.
                beautyProcessor.setBeautyLevel(seekParams.thumbPosition);

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        findViewById(R.id.camera_dis_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This control hides the beauty panel and turns the filter off.
                beautyLayout.setVisibility(View.GONE);
                setBeautyEnabled(false);
            }
        });
    }



    public void setupCameraView() {
        // Flash is always off, and facing comes from the saved config so the last lens choice is
        // restored.
        cameraView.setFlash(CameraView.FLASH_OFF);
        cameraView.setFacing(CameraConfig.getInstance().getFacing());

        FocusView focusView = (FocusView) findViewById(R.id.focus_view);
        cameraView.setFocusView(focusView);

        shutterEffectView = findViewById(R.id.shutter_effect);

        // Preview touches go to previewTouchListener, which closes panels on a tap.
        cameraView.setOnTouchListener(previewTouchListener);
    }

    public View shutterEffectView;

    public void requestCameraPermission() {
        PermissionRequest request = new PermissionRequest(new String[]{"android.permission.CAMERA"});
        request.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onRequestResult(boolean granted) {
                // Denial closes the screen. On grant, stickers are requested and the answer
                // arrives in onLoadStickers.
                if (granted) {
                    setupCameraView();
                    stickerPresenter.loadCachedStickers();
                } else {
                    finish();
                }
            }
        });
    }

    public final void setBeautyEnabled(boolean enabled) {
        // beautyStateIcon is set only in initBeautyLevel, and each caller of this method is
        // reached only after that assignment.
        if (enabled) {
            beautyProcessor.setFilter(FilterType.BEAUTY);
            this.beautyStateIcon.setImageResource(R.drawable.icon_camera_skin_open);
        } else {
            beautyProcessor.setFilter(FilterType.NONE);
            this.beautyStateIcon.setImageResource(R.drawable.icon_camera_skin_close);
        }
    }


    public final void applySticker(final Sticker sticker){
        // Two loads from the same url: this one feeds a cropped copy to the renderer and records
        // currentSticker once it arrives, and the second shows a rounded thumbnail in
        // frameImageView.
        Glide.with(this).asBitmap().load(sticker.url).into(new SimpleTarget<Bitmap>(){

            @Override
            public void onResourceReady(@NonNull  Bitmap bmp, @Nullable Transition<? super Bitmap> transition) {
                if (bmp == null) {
                    return;
                }
                int height = bmp.getHeight();
                int width = bmp.getWidth();
                Matrix m = new Matrix();
                m.postScale(1.0F, 1.0F);
                // The copy leaves out the last column and row and uses an identity scale, so the
                // loaded image must be at least 2 px on each side.
                Bitmap emBmp = android.graphics.Bitmap.createBitmap(bmp, 0, 0, width - 1, height - 1, m, true);

                currentSticker = StickerInfo.createBorderImage(sticker.hashCode(), sticker.stickerId);
                beautyProcessor.setBitmap(emBmp);


            }
        });

        RoundedCorners roundedCorners = new RoundedCorners(DisplayUtils.dp(4));
        RequestBuilder req = (RequestBuilder) Glide.with(this).load(sticker.url).transform(roundedCorners);
        req.into(frameImageView);
        frameImageView.setBackgroundResource(R.drawable.bg_camera_frame);
        frameImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        int p = DisplayUtils.dp(1);
        frameImageView.setPadding(p,p,p,p);

        // The event records the chosen url as soon as both loads are started, before either
        // completes.
        FrameEvents.chooseFrame(sticker.url);
    }

    public final void clearSticker(){
        // Resets the selection and switches the renderer to the SPECIAL filter; the frame icon
        // returns to its placeholder with no padding, centred scaling and no background.
        borderAdapter.selectedIndex = -1;
        beautyProcessor.applyFilter(FilterType.SPECIAL);
        frameImageView.setImageResource(R.drawable.icon_post_frame);
        frameImageView.setPadding(0,0,0,0);
        frameImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frameImageView.setBackgroundResource(0);
    }



    public final void selectSavedSticker(List<Sticker> stickers) {
        String lang = LanguagePrefs.getInstance().getCurrentLanguage();
        String defaultFrameVal = CameraConfig.getInstance().getDefaultPhotoFrameValue(lang);
        // The default frame is looked up for the current language; an empty value means nothing is
        // preselected.
        if(TextUtils.isEmpty(defaultFrameVal)){
            return;
        }

        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            // The first sticker whose url equals that value is selected and applied.
            if (sticker.url.equals(defaultFrameVal)) {
                borderAdapter.selectedIndex = i;
                applySticker(sticker);
                break;
            }
        }
    }

    /**
     *
     * Select the given Sticker if any.
     *
     * @param stickers The sticker list.
     */
    public final void selectStickerByFrameId(List<Sticker> stickers) {
        // Runs once per screen: an empty id, an empty list or an earlier pass returns without
        // reporting anything.
        if (TextUtils.isEmpty(frameId) || CollectionUtils.isEmpty(stickers) || frameLoaded){
            return;
        }
        frameLoaded = true;
        int index  = -1;

        for (int selectIndex = 0; selectIndex < stickers.size(); selectIndex++) {
            Sticker sticker = stickers.get(selectIndex);
            // Matches by stickerId, whereas selectSavedSticker matches by url.
            if (sticker.stickerId.equals(frameId)) {
                borderAdapter.selectedIndex = selectIndex;
                index = selectIndex;
              applySticker(sticker);
                break;
            }
        }

        if(index == -1) {
            // Use the same frame from others but can not find the same frame
            ToastUtils.showToast(this, getResources().getString(R.string.frame_not_found), Toast.LENGTH_LONG);
        }

        // Reports the id and whether it was found, whether or not a toast was shown.
        FrameEvents.useSameFrame(frameId, index != -1);
    }


    public final void togglePanel() {
        // Always hides the beauty controls. It opens the frame panel only when stickers are
        // enabled and the panel is not showing, otherwise it closes it, so with stickers disabled
        // it can only close.
        if(beautyLayout != null){
            beautyLayout.setVisibility(View.GONE);
        }

        if (stickerEnabled && brokerLayout.getVisibility() != View.VISIBLE) {
            panelShown = true;
            brokerLayout.setVisibility(View.VISIBLE);



        } else {
            panelShown = false;
            brokerLayout.setVisibility(View.GONE);

        }

    }


    public final void bindCameraListeners() {
        // A single weak listener is created on first use and registered again for all four camera
        // callbacks on each start.
        if (cameraListener == null) {
            cameraListener = new WeakCameraListener(this);
        }
        cameraView.setOnPictureTakenListener(cameraListener);
        cameraView.setOnFocusLockedListener(cameraListener);
        cameraView.setOnTurnCameraFailListener(cameraListener);
        cameraView.setOnCameraErrorListener(cameraListener);
    }




    public final void startCamera() {
        // Permission is checked again because the delayed start can run while the permission
        // request is still pending; without it, nothing starts and no listeners are bound.
        if (PermissionUtils.hasCameraPermission(this)) {
            cameraView.d();
            bindCameraListeners();
        }
    }


}
