package com.app.editor;

import android.graphics.Bitmap;

import com.brivotec.camera.ui.domain.StickerInfo;
import com.syvano.FeedCategory;
import com.syvano.domain.GalleryItem;

import java.util.Map;

/**
 * A picked picture on its way to be posted: its bitmap, the item it came from, whether it may be
 * cropped and filtered, its category and its stickers by id.
 */
public class EditRequest {
    public Bitmap bitmap;
    public GalleryItem item;
    public boolean cropEnabled;
    public boolean filterEnabled;
    public FeedCategory category;
    public Map<Integer, StickerInfo> extras;
}
