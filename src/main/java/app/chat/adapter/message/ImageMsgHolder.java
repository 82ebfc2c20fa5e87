/*
 * Shows an image message. After the common binding it loads item.content into the rounded image,
 * and a tap opens a single-image preview of item.hint.
 */
package app.chat.adapter.message;

import android.graphics.Rect;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brivotec.chat.R;
import com.previewlibrary.enitity.ImageViewInfo;

import app.ui.ActivityTracker;
import app.chatroom.model.RoomPanelData;
import app.image.loader.ImageLoader;
import com.previewlibrary.GPreviewBuilder;

public class ImageMsgHolder extends BaseMsgHolder {
    public RoundedImageView contentImage;

    public ImageMsgHolder(View itemView) {
        super(itemView);
        this.contentImage = (RoundedImageView) findView(R.id.iv_chat_content);
    }

    @Override
    public void attachItem(RoomPanelData item, int position) {
        super.attachItem(item, position);
        ImageLoader.with(getContext()).load(item.content).into(contentImage);
        contentImage.setOnClickListener(v -> {
            Rect bounds = new Rect();
            // The thumbnail's on-screen bounds are passed along with the image to the preview.
            contentImage.getGlobalVisibleRect(bounds);
            // Starts from the current top activity in single-image mode with a dot indicator.
            GPreviewBuilder imagePreview = GPreviewBuilder.from(ActivityTracker.getInstance().getTopActivity());
            ImageViewInfo imageInfo = new ImageViewInfo(item.hint, bounds);
            imagePreview.setSingleData(imageInfo);
            imagePreview.setSingleShowType(true);
            imagePreview.setType(GPreviewBuilder.IndicatorType.Dot);
            imagePreview.start();
        });
    }

    @Override
    public boolean isCopyable() {
        return false;
    }
}
