/*
 * Binds an image message. Glide loads the content as the image, with a grey placeholder and a
 * failure icon, and tapping the image opens a preview of that single item.
 */
package chat.message.holder;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.brivotec.p2p.message.R;
import com.previewlibrary.enitity.ImageViewInfo;

import com.bumptech.glide.Glide;
import com.previewlibrary.GPreviewBuilder;
import e.u.d0.message.Message2;

public class ImageMessageHolder extends BaseMessageHolder {
    public final ImageView imageView;

    public ImageMessageHolder(View itemView) {
        super(itemView);
        imageView =  itemView.findViewById(R.id.iv_image_content);
        // The image gets the shared long-click handler as well as the row.
        bindLongClick(imageView);
        this.maskView = this.findView(R.id.mask_container_view);
    }

    @Override
    public void attachItem(Message2 item, int pos) {
        super.attachItem(item, pos);
        Glide.with(imageView)
            .load(item.content)
            .placeholder(R.color.color_e4e4e4)
            .error(R.drawable.icon_chat_img_failed)
            .into(imageView);
        imageView.setOnClickListener(v -> showImagePreview(item, v));
    }


    public final void showImagePreview(Message2 message, View view) {
        if (view == null) {
            return;
        }
        Rect rect = new Rect();
        // The view's visible bounds in screen coordinates are passed with the content as the
        // single preview entry.
        view.getGlobalVisibleRect(rect);

        GPreviewBuilder preview = GPreviewBuilder.from(view.getContext());
        ImageViewInfo info = new ImageViewInfo(message.content, rect);
        preview.setSingleData(info);

        // Single-item mode with a dot indicator.
        preview.setSingleShowType(true);
        preview.setType(GPreviewBuilder.IndicatorType.Dot);

        preview.start();
    }
}
