/*
 * Loads sticker lists for the current language, shows them in the attached view and keeps two
 * local tables in step with the server. loadLocalStickers reads the sticker table, and only if it
 * is empty does refreshStickers fetch a list for cacheAndShowStickers to store. loadCachedStickers
 * reads the border table and shows it, then syncStickers(true) fetches borders for
 * saveRemoteStickersAndShow. The network paths stop early when stickerRepository is null.
 */
package com.brivotec.camera.ui;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera.config.CameraConfig;
import app.camera.sticker.Sticker;
import app.camera.stickerdata.StickerParser;
import app.camera.stickerdata.StickerRepository;
import app.camera.border.CameraBorderTable;
import app.camera.border.StickerTable;
import e.u.ui.CollectionUtils;
import app.language2.LanguagePrefs;
import app.callback4.Callback;
import app.error2.RequestError;
import app.storage.orm.callback.QueryCallback;
import app.dao.BaseDao;
import app.dao.async.AsyncDao;
import app.thread.VoidDbTask;
import app.mvp.base.MvpPresenter;
import app.mvp.view.MvpView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class StickerPresenter extends MvpPresenter<StickerPresenter.StickerMvpView> {
    /**
     * Sticker list store: read by loadLocalStickers, replaced by cacheAndShowStickers.
     */
    public AsyncDao<Sticker> localStickerStore = AsyncDao.create(StickerTable.class);
    /**
     * Border list store: read by loadCachedStickers, replaced by saveRemoteStickersAndShow.
     */
    public AsyncDao<Sticker> remoteStickerStore = AsyncDao.create(CameraBorderTable.class);
    /**
     * Null when CameraConfig is disabled, which makes syncStickers and refreshStickers return
     * without a request.
     */
    public final StickerRepository stickerRepository;

    public interface StickerMvpView extends MvpView {
        void onLoadStickers(List<Sticker> stickers);
    }

    public StickerPresenter() {
        stickerRepository = CameraConfig.getInstance().isEnabled() ? new StickerRepository(CameraConfig.getInstance().getPrefix()) : null;
    }

    /**
     * Null or empty lists are ignored, so a failed or empty parse never clears the table. The view
     * gets the in-memory list. Images are preloaded instead only when no view is attached and a
     * context exists.
     */
    public final void cacheAndShowStickers(final List<Sticker> stickers) {
        if (stickers != null && stickers.size() > 0) {
            new VoidDbTask() {
                @Override
                public Void compute() {
                    // Deleting and then inserting replaces the whole table, so rows missing from
                    // the new list are gone.
                    BaseDao table = (StickerTable) localStickerStore.getDao();
                    table.deleteAll();
                    table.insertAll(stickers);
                    return null;
                }
            }.execute();

            if (isViewAttached()) {
                getView().onLoadStickers(stickers);
            } else if (getContext() != null){
                preloadStickerImages(stickers);
            }
        }
    }

    /**
     * Loads at most the first five urls through Glide as files: 8 stickers load indexes 0 to 4,
     * and 3 stickers load all three. It needs a non-null context, which both callers check first,
     * and the result is only logged.
     */
    public final void preloadStickerImages(List<Sticker> stickers) {
        int size = Math.min(5, stickers.size());
        for (int i = 0; i < size; i++) {
            Sticker sticker = stickers.get(i);
            Glide.with(getContext())
                    .asFile()
                    .load(sticker.url)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            Log.i("onResourceReady", "downloadStickers..");
                        }
                    });
        }
    }

    /**
     * Fetched borders are always saved and preloaded, and show only decides whether they also
     * reach the view. Errors and null responses are dropped silently.
     */
    public void syncStickers(final boolean show) {
        if (stickerRepository == null) {
            return;
        }

        stickerRepository.loadBorders(LanguagePrefs.getInstance().getCurrentLanguage(), new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject response) {
                if (error == null && response != null) {
                    List<Sticker> remoteStickers = StickerParser.getInstance().parseStickers(response);
                    saveRemoteStickersAndShow(remoteStickers, show);
                }
            }
        });
    }

    public void refreshStickers() {
        if (stickerRepository == null) {
            return;
        }
        stickerRepository.loadSticker(LanguagePrefs.getInstance().getCurrentLanguage(), new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject response) {
                if (error == null && response != null) {
                    List<Sticker> stickerList = StickerParser.getInstance().parseStickers(response);
                    cacheAndShowStickers(stickerList);
                }
            }
        });
    }

    /**
     * Reads the border table, not the sticker table, ordered by _order. It then always syncs with
     * show set, so the view can get a second, fresher list.
     */
    public void loadCachedStickers() {
        remoteStickerStore.queryOrdered("lang=?", new String[] {
                LanguagePrefs.getInstance().getCurrentLanguage()
        }, "_order", "", new QueryCallback<List<Sticker>>() {
            @Override
            public void onResult(List<Sticker> result) {
                if (isViewAttached()) {
                    getView().onLoadStickers(result);
                }
                syncStickers(true);
            }
        });
    }

    /**
     * A populated sticker table is shown as it is. Only an empty or null result triggers
     * refreshStickers.
     */
    public void loadLocalStickers() {
        localStickerStore.queryOrdered("lang=?", new String[] {
                LanguagePrefs.getInstance().getCurrentLanguage()
        }, "_order", "", new QueryCallback<List<Sticker>>() {
            @Override
            public void onResult(List<Sticker> stickers) {
                if (isViewAttached()) {
                    getView().onLoadStickers(stickers);
                }

                if (CollectionUtils.isEmpty(stickers)) {
                    refreshStickers();
                }
            }
        });
    }

    /**
     * Unlike cacheAndShowStickers, preloading runs whenever a context exists, and the view is
     * updated only when showNow is true.
     */
    public final void saveRemoteStickersAndShow(final List<Sticker> stickers, boolean showNow) {
        if (stickers != null && stickers.size() > 0) {
            new VoidDbTask() {
                @Override
                public Void compute() {
                    BaseDao table = (CameraBorderTable) remoteStickerStore.getDao();
                    table.deleteAll();
                    table.insertAll(stickers);
                    return null;
                }
            }.execute();

            if (getContext() != null) {
                preloadStickerImages(stickers);
            }

            if (isViewAttached() && showNow) {
                getView().onLoadStickers(stickers);
            }
        }
    }
}
