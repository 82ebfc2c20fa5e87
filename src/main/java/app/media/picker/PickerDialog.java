/*
 * Full-screen dialog that shows a grid of media items and a sliding folder list, fed by a
 * MediaLoader it registers with when constructed. onCreate builds the gallery and folder views and
 * only then starts loading, since the loader's callbacks write into both adapters. Items arrive
 * one by one in pendingItems; the first 25 are shown at once and the rest when the folder list
 * comes at the end of the scan. Picking an item reports it with a URI from the loader and, by
 * default, dismisses the dialog, which unregisters from and destroys the loader.
 */
package app.media.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.media.picker.R;
import com.brivotec.media.picker.domain.MediaItem;

import java.util.LinkedList;
import java.util.List;

import e.u.ui.callback.ItemClickListener;
import media.picker.folder.MediaFolder;
import media.picker.folder.MediaFolderAdapter;
import media.picker.ui.MediaPickerAdapter;
import media.picker.ui.MediaPickerCallback;

public class PickerDialog extends Dialog implements MediaObserver {

    public TextView titleView;
    public TextView folderButton;
    public RecyclerView galleryView;
    public RecyclerView folderListView;
    public MediaFolderAdapter folderAdapter;
    public MediaPickerAdapter galleryAdapter;
    public String title;
    public View folderLayout;
    public final MediaLoader mediaLoader;
    public OnMediaPickedListener listener;
    /**
     * Every item reported since the last folder update, shown or not.
     */
    public final List<MediaItem> pendingItems = new LinkedList<MediaItem>();
    /**
     * The items shown early as one batch; their count marks where the unshown tail of pendingItems
     * starts.
     */
    public final List<MediaItem> batchItems = new LinkedList<MediaItem>();
    /**
     * Never reset, so at most one early batch is shown per dialog.
     */
    public boolean batchFlushed = false;
    public boolean closeOnSelect = true;

    public PickerDialog(Context context, MediaLoader mediaLoader) {
        super(context, R.style.MediaPicker_FullScreenTheme);
        this.mediaLoader = mediaLoader;
        this.mediaLoader.registerObserver(this);
    }

    public static void handleFolderClick(PickerDialog dialog, View view) {
        dialog.animateFolderPanel(view);
    }

    @Override
    public void onFoldersChanged(List<MediaFolder> folders) {
        // With 40 pending items and a batch of 25 already shown, this adds pendingItems 25 to 39;
        // with fewer than 25 no batch was shown, so every pending item is added.
        if (batchItems.size() > 0) {
            if (pendingItems.size() > batchItems.size()) {
                galleryAdapter.addAll(pendingItems.subList(batchItems.size(), pendingItems.size()));
            }
        } else {
            galleryAdapter.addAll(pendingItems);
        }
        batchItems.clear();
        pendingItems.clear();
        // The folder list is replaced, not merged.
        folderAdapter.clear();
        folderAdapter.addAll(folders);
    }

    @Override
    public void onItemAdded(MediaItem item) {
        pendingItems.add(item);

        // show the first 25 items right away, the rest are added once loading finishes
        if (!batchFlushed && 25 <= pendingItems.size()) {
            // Copies the pending items, so the batch size stays fixed while pendingItems keeps
            // growing.
            batchItems.addAll(pendingItems);
            galleryAdapter.addAll(batchItems);
            batchFlushed = true;
        }
    }

    public void selectFolder(MediaFolder folder, int position) {
        folderButton.setText(folder.name);
        galleryAdapter.clear();
        // Position 0 is the all-items folder, since buildFolders puts it first, and only there
        // does a take-photo placeholder lead the grid when the adapter enables it.
        if (position == 0 && galleryAdapter.isTakePhotoEnabled()) {
            galleryAdapter.addFirst(MediaItem.createPlaceholder());
        }
        galleryAdapter.addAll(folder.getItems());
        // Passing null toggles the open panel shut without disabling any view.
        animateFolderPanel(null);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (mediaLoader != null) {
            // Unregisters before destroying the loader, so posts still queued by the scan thread
            // no longer reach this dialog.
            mediaLoader.unregisterObserver(this);
            mediaLoader.destroy();
        }
    }

    public void onMediaPicked(MediaItem item) {
        if (listener != null) {
            // The URI comes from the loader, so it follows the same platform-version rules as
            // MediaLoader.getUri.
            listener.onMediaPicked(item, mediaLoader.getUri(item));
        }

        if (closeOnSelect) {
            dismiss();
        }
    }

    public MediaPickerAdapter createGalleryAdapter() {
        return MediaPicker.getInstance().createGridAdapter(new MediaPickerCallback() {
            @Override
            public void onClick(MediaItem item, int index) {
                onMediaPicked(item);
            }
        });
    }

    public final void animateFolderPanel(final View trigger) {
        if (trigger != null) {
            // The trigger stays disabled until the animation ends, so a second tap can't start an
            // overlapping slide.
            trigger.setEnabled(false);
        }

        // The current visibility picks the direction: a hidden panel slides up from the gallery's
        // height to 0, and a visible one slides back down.
        final boolean show = folderLayout.getVisibility() != View.VISIBLE;
        ObjectAnimator animator;
        if (show) {
            animator = ObjectAnimator.ofFloat(folderLayout, View.TRANSLATION_Y, galleryView.getHeight(), 0);
        } else {
            animator = ObjectAnimator.ofFloat(folderLayout, View.TRANSLATION_Y, 0, galleryView.getHeight());
        }

        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (show) {
                    // Made visible at the start so the slide-in can be seen; hiding waits for the
                    // end so the slide-out stays on screen.
                    folderLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (trigger != null) {
                    trigger.setEnabled(true);
                }

                if (!show) {
                    folderLayout.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    public final void setupFolderList() {
        folderLayout = findViewById(R.id.layout_folder);
        folderListView = (RecyclerView) findViewById(R.id.folder_view);
        folderListView.setLayoutManager(new LinearLayoutManager(getContext()));
        folderAdapter = new MediaFolderAdapter();
        folderListView.setAdapter(folderAdapter);

        folderAdapter.setOnItemClickListener(new ItemClickListener<MediaFolder>() {
            @Override
            public void onClick(MediaFolder folder, int position) {
                selectFolder(folder, position);
            }
        });

        folderButton = (TextView) findViewById(R.id.btn_select_folder);
        // The button starts with the all-items folder's name, matching the gallery before any
        // folder is picked.
        folderButton.setText(mediaLoader.getAllFolderName());
        // Both the selector and the holder view toggle the panel, passing themselves as the
        // trigger.
        findViewById(R.id.select_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleFolderClick(PickerDialog.this, v);
            }
        });

        findViewById(R.id.folder_holder_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleFolderClick(PickerDialog.this, v);
            }
        });
    }

    public final void setupGallery() {
        galleryView = (RecyclerView) findViewById(R.id.gallery_view);
        galleryAdapter = createGalleryAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), galleryAdapter.getSpanCount(), GridLayoutManager.VERTICAL, false);
        galleryView.setLayoutManager(layoutManager);
        galleryView.setAdapter(galleryAdapter);
    }

    public void setupViews() {
        setupGallery();
        setupFolderList();

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView = (TextView) findViewById(R.id.title_tv);
        // A null or empty title falls back to the default choose-a-file string.
        titleView.setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.media_choose_a_file) : title);

        mediaLoader.startLoading();
    }

    public PickerDialog setListener(OnMediaPickedListener listener) {
        this.listener = listener;
        return this;
    }

    public PickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder panel, and dismisses only when the panel is hidden.
        if (folderLayout.getVisibility() == View.VISIBLE) {
            animateFolderPanel(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediapicker_dialog);
        setupViews();
    }
}
