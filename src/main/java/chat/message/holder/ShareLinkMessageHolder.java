/*
 * Binds a family invite share row. When invite text is present, Glide loads the family icon with
 * placeholder and failure images and the invite text is shown. The container is the clickable mask
 * view.
 */
package chat.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.p2p.message.R;

import com.bumptech.glide.Glide;
import app.chatroom.family.FamilyMessage;
import app.core.ui.context.AppContextHolder;

public final class ShareLinkMessageHolder extends BaseMessageHolder<FamilyMessage> {
    public final TextView shareText;
    public final ImageView shareImage;

    public ShareLinkMessageHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.tv_share_content);
        this.shareText = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.iv_image_content);
        this.shareImage = (ImageView) findViewById2;
        this.maskView = findView(R.id.container_view);
    }

    @Override
    public void attachItem(FamilyMessage item, int position) {
        super.attachItem(item, position);
        // With no invite text, both views keep what they had and getFamily() is not called.
        if (!TextUtils.isEmpty(item.getInviteText())) {
            Glide.with(AppContextHolder.get()).load(item.getFamily().getIcon()).placeholder(R.color.color_e4e4e4).error(R.drawable.icon_chat_img_failed).into(this.shareImage);
            this.shareText.setText(item.getInviteText());
        }
    }
}
