/*
 * Shows a four-column grid of the device's images, plus videos unless only images were asked for,
 * together with image files found in a status-media folder, and lets the user either open one in
 * the editor or return it to the caller. A CursorLoader runs the media-store query. onLoadFinished
 * buffers status files and parsed rows in galleryItems, and updateGallery moves that buffer into
 * galleryAdapter and then groups the adapter's items by parent folder into albums for
 * folderAdapter. A sliding folder panel swaps the grid contents for one album. EventBus delivers
 * new jpg paths, which are inserted near the top of the grid, and FeedDraft posts, which close the
 * screen.
 */
package com.syvano;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.camera.ui.StickerPresenter;
import com.syvano.activity.BaseActivity;
import com.syvano.categories.CategoryPresenter;
import com.syvano.compose.R;
import com.syvano.domain.GalleryItem;

import app.core.RecentEntries;
import app.gallery2.GalleryAlbum;
import app.net.service.CategoryApi;
import app.userconfig.LanguageManager;
import com.app.editor.EditRequest;
import com.app.editor.MediaEditor;
import app.gallery.CameraGalleryAdapter;
import app.gallery.FolderAdapter;
import app.model.FeedDraft;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import e.u.ui.ActivityUtils;
import e.u.ui.CollectionUtils;
import e.u.ui.LocaleHelper;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.analytics2.AnalyticsEvents;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements the loader callbacks so the media-store cursor arrives in onLoadFinished on the main
 * thread.
 */
public class ChoosePhotoActivity extends BaseActivity<CategoryPresenter> implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Read from the IS_START_FOR_RESULT extra; onItemSelected uses it to decide between handing
     * the item back to the caller and opening the editor.
     */
    public boolean startForResult;
    /**
     * When true, onCreateLoader limits the query to images; start4Result always sets it.
     */
    public boolean onlyImage;
    /**
     * Passed on to the camera and to both editors; it is null when the screen was started through
     * start(Context).
     */
    public FeedCategory category;
    public RecyclerView galleryView;//相册视图
    public View folderLayout;
    public CameraGalleryAdapter galleryAdapter;
    public FolderAdapter folderAdapter;
    public TextView folderButton;

    public LoaderManager loaderManager;
    /**
     * Staging buffer: onLoadFinished fills it and updateGallery drains it into the adapter and
     * then clears it.
     */
    public final List<GalleryItem> galleryItems = new LinkedList<>();

    public StickerPresenter stickerPresenter = new StickerPresenter();
    /**
     * Computed once, when the class is loaded, from the external storage root.
     */
    public static final String statusMediaPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";

    /**
     * Bound to the main looper so the delayed sticker refresh in updateGallery runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * parseItem reads columns by index (1 path, 2 media type, 3 mime type), so reordering this
     * array breaks parsing; getUri looks up _ID and MEDIA_TYPE by name.
     */
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.MIME_TYPE
    };

    public static final String IS_START_FOR_RESULT = "is_start_for_result";
    /**
     * Filled in initWidgets before initFolderView runs; it labels the folder button and names the
     * first album.
     */
    public String allPhotosLabel = "";

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, FeedCategory category) {
        Intent intent = new Intent(context, ChoosePhotoActivity.class);
        intent.putExtra("FeedCategory", category);
        context.startActivity(intent);
    }

    /**
     * 启动界面请求结果
     */
    public static void start4Result(Context context, int requestCode) {
        // A null context makes the call a silent no-op.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ChoosePhotoActivity.class);
        intent.putExtra(IS_START_FOR_RESULT, true);
        // Result mode always restricts the grid to images.
        intent.putExtra("isOnlyImage", true);

        // When an activity can be found behind the context, the result returns to it under
        // requestCode; otherwise the plain start needs NEW_TASK and no result is delivered.
        Activity activity = ActivityUtils.scanForActivity(context);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
            return;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        // Paired with the detach in onDestroy.
        stickerPresenter.attach(this, null);

        Intent intent = getIntent();
        startForResult = intent.getBooleanExtra(IS_START_FOR_RESULT, false);
        onlyImage = intent.getBooleanExtra("isOnlyImage", false);
        category = intent.getParcelableExtra("FeedCategory");

        // Must come before initFolderView, which sets this label on the folder button.
        allPhotosLabel = getString(R.string.all_photos);

        galleryView = findViewById(R.id.gallery_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        galleryView.setLayoutManager(layoutManager);

        galleryAdapter = new CameraGalleryAdapter();
        galleryAdapter.setOnItemClickListener((adapter, position) -> {
            GalleryItem cachedItem = galleryAdapter.getItem(position);
            // A tap on position 0 whose item reports isEdited opens the camera screen instead of
            // selecting the item.
            if (position == 0 && cachedItem.isEdited()) {
                TogoCameraActivity.start(this, category);
                return;
            }

            onItemSelected(cachedItem);
        });
        galleryView.setAdapter(galleryAdapter);

        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
        initFolderView();

        loaderManager = LoaderManager.getInstance(this);
        // Id 0X01 must match the id passed to destroyLoader in onDestroy.
        loaderManager.initLoader(0X01, null, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.choose_photo_layout;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context makes resource lookups use the app's chosen language rather
        // than the system locale.
        super.attachBaseContext(LocaleHelper.wrap(newBase, LanguageManager.getInstance().getEffectiveLanguage()));
        Log.e("", "### whatsapp status media : " + statusMediaPath);
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        this.showToast(LanguageManager.getInstance().getEffectiveLanguage());
        // The onEventMainThread methods receive posts only while registered; the unregister in
        // onDestroy ends this.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setPortraitOrientation() {
        this.showToast(LanguageManager.getInstance().getEffectiveLanguage());
        super.setPortraitOrientation();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open folder panel first and only leaves the screen when the panel is
        // hidden.
        if (folderLayout != null && folderLayout.getVisibility() == View.VISIBLE) {
            toggleFolder(null);
            return;
        }
        super.onBackPressed();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The external Files table holds both images and videos, and the selection is built from
        // constants with no arguments. Rows come newest first by DATE_ADDED.
        Uri queryUri = MediaStore.Files.getContentUri("external");
        String selection;
        if (onlyImage) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return new CursorLoader(this, queryUri, PROJECTION, selection, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Cursor localCursor = cursor;
        try {
            // Status files go into the buffer before any cursor row, so they lead the grid.
            loadStatusFiles(new File(statusMediaPath));

            while (localCursor != null && !localCursor.isClosed() && localCursor.moveToNext()) {
                GalleryItem item = parseItem(localCursor);
                if (item == null) continue;

                galleryItems.add(item);

                // Shows a first batch early: as soon as 25 items are buffered and the adapter is
                // still empty, they are handed to the adapter. From then on the count is non-zero,
                // so updateGallery only appends the tail. For example, with 100 buffered items the
                // adapter gets 25 here and items 25 to 99 later.
                if (galleryAdapter.getItemCount() == 0 && 25 <= galleryItems.size()) {
                    galleryAdapter.addAll2(galleryItems);
                }
            }
        } catch (Throwable t) {
            // Any failure is only printed; the finally block still publishes whatever was
            // buffered.
            t.printStackTrace();
        } finally {
            if (localCursor != null && !localCursor.isClosed()) {
                // Rewinds to before the first row, so if the same cursor is delivered again the
                // loop reads it from the start.
                localCursor.moveToPosition(-1);
            }
            updateGallery();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stickerPresenter.detach();
        if (loaderManager != null) {
            loaderManager.destroyLoader(0X01);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public CategoryPresenter createPresenter() {
        return new CategoryPresenter(new CategoryApi());
    }

    /**
     * Only non-empty paths ending in "jpg" are taken. With more than one item in the grid, the new
     * one goes in at index 1, leaving position 0 where it is; otherwise it becomes the first item.
     */
    public void onEventMainThread(String filePath) {
        if (TextUtils.isEmpty(filePath) || !filePath.endsWith("jpg")) {
            return;
        }
        GalleryItem item = GalleryItem.ofImage(filePath);
        if (galleryAdapter.getItemCount() > 1) {
            galleryAdapter.getItems().add(1, item);
            galleryAdapter.notifyDataSetChanged();
        } else {
            galleryAdapter.addFirst(item);
        }
    }

    /**
     * Any FeedDraft post closes the screen.
     */
    public void onEventMainThread(FeedDraft feedDraft) {
        finish();
    }

    //<editor-fold desc="folder view">

    public final void toggleFolder(final View anchor) {
        // The anchor stays disabled until the animation ends, so taps during the slide cannot
        // start a second toggle.
        if (anchor != null) anchor.setEnabled(false);
        // The direction comes from the current visibility: a panel that is not visible expands.
        final boolean expanding = folderLayout.getVisibility() != View.VISIBLE;

        final ObjectAnimator animator = createSlideAnimator(expanding);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (anchor != null) anchor.setEnabled(true);
                if (expanding) {
                    AnalyticsEvents.logChangeMediaFolder();
                } else {
                    // The panel is hidden only after the slide-out finishes and shown at the start
                    // of the slide-in, so it stays visible for the whole movement.
                    folderLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (expanding) {
                    folderLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.start();
    }

    public final ObjectAnimator createSlideAnimator(boolean expanding) {
        final ObjectAnimator animator;
        // The travel distance is the grid's height. For example, with a height of 1200 px the
        // panel moves from 1200 to 0 when expanding and from 0 to 1200 when collapsing.
        final float height = (float) galleryView.getHeight();
        if (expanding) {
            animator = ObjectAnimator.ofFloat(folderLayout, View.TRANSLATION_Y, height, 0);
        } else {
            animator = ObjectAnimator.ofFloat(folderLayout, View.TRANSLATION_Y, 0, height);
        }
        return animator;
    }

    public final void initFolderView() {
        folderLayout = findViewById(R.id.layout_folder);
        final RecyclerView folderView = findViewById(R.id.folder_view);
        folderView.setLayoutManager(new LinearLayoutManager(this));
        folderAdapter = new FolderAdapter();
        folderView.setAdapter(folderAdapter);
        // Picking an album retitles the button, replaces the grid contents with that album's items
        // and collapses the panel.
        folderAdapter.setFolderClickListener((position, album) -> {
            AnalyticsEvents.logChooseMediaFolder();
            folderButton.setText(album.title);
            galleryAdapter.clear3();
            galleryAdapter.addAll2(album.getItems());
            toggleFolder(null);
        });

        folderButton = findViewById(R.id.btn_select_folder);
        folderButton.setText(allPhotosLabel);

        // Both this button and the holder view toggle the panel and pass themselves as the anchor
        // to disable.
        findViewById(R.id.select_folder).setOnClickListener(v -> toggleFolder(v));
        findViewById(R.id.folder_holder_view).setOnClickListener(v -> toggleFolder(v));
    }

//</editor-fold>

    public final boolean isImageFile(String path) {
        // The suffix match is case-sensitive: "a.JPG" passes, while "a.PNG" and "a.Jpeg" do not.
        return path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".JPG") || path.endsWith(".gif");
    }

    public final GalleryItem parseItem(@NonNull Cursor localCursor) {
        try {
            // If the path is missing or the file is no longer on disk, the result is null, and
            // onLoadFinished skips the row; a null path makes File throw, which is caught below.
            String path = localCursor.getString(1);
            if (!new File(path).exists()) {
                return null;
            }

            int mediaType = localCursor.getInt(2);
            String mimeType = localCursor.getString(3);

            final GalleryItem item = GalleryItem.createItemWithUri(mediaType, path, getUri(localCursor));
            boolean pathGif = !TextUtils.isEmpty(path) && path.endsWith("gif");
            boolean typeGif = !TextUtils.isEmpty(mimeType) && mimeType.contains("gif");

            // A GIF is recognised by either its path suffix or its mime type; either one sets type
            // 10.
            if (pathGif || typeGif) {
                item.type = 10;
            }
            // Every item built from the media store gets source 1.
            item.source = 1;

            return item;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    public final void loadStatusFiles(File imagesDir) {
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the buffer untouched.
        File[] statusFiles = imagesDir.listFiles();
        if (statusFiles != null && statusFiles.length > 0) {
            GalleryItem item;
            String temp;
            List<String> tempFilePathList = new ArrayList<>();
            for (File file : statusFiles) {
                // Skips a path already taken in this listing, so each file is added at most once
                // per call.
                if (isImageFile(file.getName()) && !tempFilePathList.contains(file.getAbsolutePath())) {
                    tempFilePathList.add(file.getAbsolutePath());
                    temp = file.getAbsolutePath();
                    item = GalleryItem.createItem(1, temp);
                    if (!TextUtils.isEmpty(temp) && temp.endsWith("gif")) {
                        item.type = 10;
                    }
                    galleryItems.add(item);
                }
            }
        }
    }

    public final void onItemSelected(GalleryItem item) {
        if (startForResult) {
            returnResult(item);
        } else {
            openItem(item);
        }
    }

    public final void openItem(GalleryItem item) {
        if (item.isVideo() || item.isGif()) {
            // A video or GIF whose path is already in RecentEntries is refused with a toast, and
            // nothing is logged; images skip this check.
            if (RecentEntries.getInstance().isRecentKey(item.path)) {
                ToastUtils.showLong(this, getString(R.string.file_has_posted));
                return;
            }

            AnalyticsEvents.logEnterChooseTagPage("video");
            MediaEditor.getInstance().editVideo(this, item, category);
        } else {
            loadBitmap(item);
        }
        AnalyticsEvents.logChooseMedia(item.getMediaType());
    }

    public final void returnResult(GalleryItem item) {
        int resultCode = RESULT_CANCELED;
        Intent intent = new Intent();
        // Items without a uri scheme, such as status files whose uri is Uri.EMPTY, return
        // RESULT_CANCELED with an empty intent; the others return RESULT_OK with the uri as the
        // intent data.
        if (!TextUtils.isEmpty(item.uri.getScheme())) {
            resultCode = RESULT_OK;
            intent.setData(item.uri);
        }

        setResult(resultCode, intent);
        finish();
    }

    public final Map<String, List<GalleryItem>> groupByFolder(List<GalleryItem> galleryItems) {
        // LinkedHashMap keeps folders in first-seen order, which follows the grid order; null or
        // empty input gives an empty map.
        Map<String, List<GalleryItem>> folderMap = new LinkedHashMap<>();

        if (CollectionUtils.isEmpty(galleryItems)) {
            return folderMap;
        }

        for (GalleryItem galleryItem : galleryItems) {
            String parentFolderName = galleryItem.getParentFolderName();
            // Items without a parent folder name are left out of every folder album but still
            // appear in the all-photos album.
            if (TextUtils.isEmpty(parentFolderName)) {
                continue;
            }

            if (folderMap.containsKey(parentFolderName)) {
                folderMap.get(parentFolderName).add(galleryItem);
            } else {
                List<GalleryItem> items = new ArrayList<>();
                items.add(galleryItem);
                folderMap.put(parentFolderName, items);
            }
        }

        return folderMap;
    }

    public final void sendImage(@NonNull BitmapDrawable drawable, GalleryItem item) {
        AnalyticsEvents.logEnterChooseTagPage("image");
        EditRequest editRequest = new EditRequest();
        editRequest.bitmap = drawable.getBitmap();
        editRequest.item = item;
        // The image editor is opened with cropping and filters turned off and an empty extras map.
        editRequest.cropEnabled = false;
        editRequest.filterEnabled = false;
        editRequest.category = category;
        editRequest.extras = new HashMap<>();
        MediaEditor.getInstance().editImage(this, editRequest);
    }

    /**
     * Holds the activity weakly so a pending Glide load does not keep a finished screen alive; if
     * the activity has been collected, the loaded image is dropped.
     */
    private static class BitmapTarget extends SimpleTarget<Drawable> {
        private final WeakReference<ChoosePhotoActivity> activityRef;
        private final GalleryItem item;

        BitmapTarget(ChoosePhotoActivity activity, GalleryItem item) {
            activityRef = new WeakReference<>(activity);
            this.item = item;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (activityRef.get() != null) {
                // Casts the drawable to BitmapDrawable before forwarding it, so sendImage can take
                // its bitmap.
                forwardImage(activityRef.get(), (BitmapDrawable) resource, item);
            }
        }
    }

    public final void loadBitmap(final GalleryItem item) {
        Context context = AppContextHolder.getContext();
        // With the application context, the request follows the application's lifecycle rather
        // than this activity's. Status files and camera pictures have no content uri (Uri.EMPTY):
        // their file is loaded.
        Glide.with(context).load(TextUtils.isEmpty(item.uri.getScheme()) ? new File(item.path) : item.uri).into(new BitmapTarget(this, item));
    }

    public static void forwardImage(ChoosePhotoActivity activity, BitmapDrawable drawable, GalleryItem item) {
        activity.sendImage(drawable, item);
    }

    public final void updateFolders() {
        if (folderAdapter == null) {
            return;
        }

        // Clears the old albums first, so an empty grouping leaves the folder list empty, without
        // even an all-photos entry.
        folderAdapter.clear3();
        final Map<String, List<GalleryItem>> folderMap = groupByFolder(galleryAdapter.getItems());
        if (folderMap.isEmpty()) {
            return;
        }

        List<GalleryAlbum> folders = new ArrayList<>();
        // The first album holds a new list of every item in the grid under allPhotosLabel,
        // followed by one album per folder in first-seen order.
        final List<GalleryItem> galleryItems = new ArrayList<>(galleryAdapter.getItems());
        folders.add(new GalleryAlbum(allPhotosLabel, galleryItems));
        for (Map.Entry<String, List<GalleryItem>> entry : folderMap.entrySet()) {
            folders.add(new GalleryAlbum(entry.getKey(), entry.getValue()));
        }
        folderAdapter.addAll2(folders);
    }

    public final void updateGallery() {
        if (galleryAdapter == null) {
            return;
        }

        if (galleryAdapter.getItemCount() > 0) {
            // Appends only the items past the adapter's current count, which assumes the early
            // batch in onLoadFinished was the head of this same buffer.
            if (galleryItems.size() > galleryAdapter.getItemCount()) {
                List<GalleryItem> subList = galleryItems.subList(galleryAdapter.getItemCount(), galleryItems.size());
                galleryAdapter.addAll2(subList);
            }
        } else {
            galleryAdapter.addAll2(galleryItems);
        }

        // Clearing the buffer keeps a later load from appending the same items again.
        galleryItems.clear();

        // The sticker refresh runs 100 ms later on the main thread.
        handler.postDelayed(() -> stickerPresenter.refreshStickers(), 100);

        // Albums are rebuilt from the adapter's items, so they include the batch just appended.
        updateFolders();
    }

    public static View getFolderLayout(ChoosePhotoActivity activity) {
        return activity.folderLayout;
    }

    @NonNull
    public final Uri getUri(Cursor cursor) {
        // A null, closed or empty cursor gives Uri.EMPTY, which returnResult and loadBitmap treat
        // as having no content uri.
        if (cursor == null || cursor.isClosed() || cursor.getCount() <= 0) {
            return Uri.EMPTY;
        }

        try {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
            // Video rows get a video content uri and all other rows an image content uri, each
            // with the row id appended; id 42, for example, becomes the collection uri followed by
            // "/42".
            if (MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO == mediaType) {
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            }
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        } catch (Exception e) {
            // A missing column is only printed, and the caller gets Uri.EMPTY.
            e.printStackTrace();
        }
        return Uri.EMPTY;
    }
}
