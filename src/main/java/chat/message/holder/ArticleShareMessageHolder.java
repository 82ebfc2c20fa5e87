/*
 * Binds a shared-article chat row. On top of the base binding, it shows the article icon through
 * Glide and the share text, with the container as the clickable mask view.
 */
package chat.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.p2p.message.R;

import com.bumptech.glide.Glide;
import chat.notify.ShareRoomMessage;

public class ArticleShareMessageHolder extends BaseMessageHolder<ShareRoomMessage> {
    public final ImageView shareImage;
    public final TextView shareText;

    public ArticleShareMessageHolder(View itemView) {
        super(itemView);
        this.shareImage = (ImageView)itemView.findViewById(R.id.iv_image_content);
        this.shareText = (TextView)itemView.findViewById(R.id.tv_share_content);
        this.maskView = this.findView(R.id.container_view);
    }

    @Override
    public void attachItem(ShareRoomMessage item, int pos) {
        super.attachItem(item, pos);
        // When content is empty, neither view is touched, so the icon and text stay as they were.
        if (!TextUtils.isEmpty(item.content)) {
            Glide.with(this.shareImage)
                    .load(item.getIconUrl())
                    .placeholder(R.color.color_e4e4e4)
                    .error(R.drawable.icon_chat_img_failed)
                    .into(this.shareImage);
            this.shareText.setText(item.getContent());
        }
    }
}
