/*
 * Binds a goods message: it shows the goods icon and a description built from the send_goods_desc
 * format, with a label chosen by goods.type2.
 */
package chat.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.p2p.message.R;

import com.bumptech.glide.Glide;
import app.chat.goods.GoodsMessage;

public class GoodsMessageHolder extends BaseMessageHolder<GoodsMessage> {

    public ImageView goodsImage;
    public TextView goodsDesc;

    public GoodsMessageHolder(View itemView) {
        super(itemView);
        this.goodsImage = (ImageView) this.findView(R.id.iv_message_goods_image);
        this.goodsDesc = (TextView) this.findView(R.id.tv_message_goods_desc);
        this.maskView = this.findView(R.id.mask_container_view);
    }

    @Override
    public void attachItem(GoodsMessage goods, int pos) {
        super.attachItem(goods, pos);
        Glide.with(this.getContext()).load(goods.icon).into(this.goodsImage);
        String goodsType = goods.type2;
        byte typeIndex = -1;
        // Maps type2 to an index. The hash case only narrows the choice and equals confirms it, so
        // an unmatched string leaves -1. type2 must not be null.
        switch(goodsType.hashCode()) {
            case -1332194002:
                if (goodsType.equals("background")) {
                    typeIndex = 1;
                }
                break;
            case 97692013:
                if (goodsType.equals("frame")) {
                    typeIndex = 0;
                }
                break;
            case 1636248403:
                if (goodsType.equals("chat_bubble")) {
                    typeIndex = 2;
                }
        }

        int res;
        // frame, background and chat_bubble pick the frame, theme and text_bubble labels. Every
        // other value, such as an unknown type, falls through to entrance_effect.
        switch(typeIndex) {
            case 0:
                res = R.string.frame;
                break;
            case 1:
                res = R.string.theme;
                break;
            case 2:
                res = R.string.text_bubble;
                break;
            default:
                res = R.string.entrance_effect;
        }

        String type = this.getContext().getString(res);
        // String.format with the default locale inserts the chosen label into the send_goods_desc
        // text.
        this.goodsDesc.setText(String.format(this.getContext().getString(R.string.send_goods_desc), type));
    }
}
