package app.chat.adapter.message;

import android.graphics.Rect;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brivotec.chat.R;
import com.previewlibrary.enitity.ImageViewInfo;

import app.ui.ActivityTracker;
import app.chatroom.model.RoomPanelData;
import app.image.loader.ImageLoader;
import app.preview.ImagePreview;

public class ImageMsgHolder extends BaseMsgHolder {
    public RoundedImageView contentImage;

    public ImageMsgHolder(View itemView) {
        super(itemView);
        this.contentImage = (RoundedImageView) findView(R.id.iv_chat_content);
    }

    @Override
    public void attachItem(RoomPanelData item, int position) {
        super.attachItem(item, position);
        // The thumbnail is loaded from item.content, while the full preview is built from
        // item.hint.
        ImageLoader.with(getContext()).load(item.content).into(contentImage);
        contentImage.setOnClickListener(v -> {
            // The thumbnail's visible on-screen bounds are read at click time and passed with the
            // preview image.
            Rect bounds = new Rect();
            contentImage.getGlobalVisibleRect(bounds);
            // The preview is attached to the top activity from ActivityTracker, not to this view's
            // context.
            ImagePreview imagePreview = ImagePreview.from(ActivityTracker.getInstance().getTopActivity());
            ImageViewInfo imageInfo = new ImageViewInfo(item.hint, bounds);
            imagePreview.setImageInfo(imageInfo);
            imagePreview.setShowIndicator(true);
            imagePreview.setIndicatorStyle(ImagePreview.IndicatorStyle.Dot);
            imagePreview.show();
        });
    }

    @Override
    public boolean isCopyable() {
        return false;
    }
}
