/*
 * Sends store analytics events through the shared EventTracker. Each sender packs a Goods into a
 * Bundle and translates its goodsType twice: with toProductType for the reported product type and
 * with toStoreClassify for the room or game category. The senders need no call order. Every one of
 * them, however, passes goodsType into a String switch, and sendOpenStore does the same with its
 * first two arguments, so a null value there throws NullPointerException.
 */
package app.store.track;

import android.os.Bundle;

import com.brivotec.store.domain.Goods;

import app.store.ToolCategory;
import e.u.ui.event.EventTracker;

public final class StoreEventTracker {

    /**
     * 商品展示
     * @param goods
     */
    public static void sendProductPreviewClick(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", goods.tabType);
        bundle.putString("product_type", toProductType(goods.goodsType));
        bundle.putLong("product_id", goods.id);
        bundle.putString("store_classify", toStoreClassify(goods.goodsType));
        EventTracker.getInstance().logEvent("click_product_preview_btn", bundle);
    }

    /**
     * 商品购买
     * @param goods
     */
    public static void sendBuyProduct(Goods goods,  boolean isSuccess) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", goods.tabType);
        bundle.putString("product_type", toProductType(goods.goodsType));
        bundle.putLong("product_id", goods.id);
        // product_time is stored as an int here but as a long in use_product, so a reader must
        // fetch it with the type of the event it handles.
        bundle.putInt("product_time", goods.duration);
        bundle.putBoolean("result", isSuccess);
        bundle.putString("store_classify", toStoreClassify(goods.goodsType));
        EventTracker.getInstance().logEvent("buy_product", bundle);
    }

    /**
     * 使用商品
     * @param goods
     */
    public static void sendUseProduct(Goods goods,  boolean isFirstActive, boolean isSuccess) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", goods.tabType);
        bundle.putString("product_type", toProductType(goods.goodsType));
        bundle.putLong("product_id", goods.id);
        bundle.putLong("product_time", goods.duration);
        // is_first_active is reported exactly as the caller passes it; nothing here computes it.
        bundle.putBoolean("is_first_active", isFirstActive);
        bundle.putBoolean("result", isSuccess);
        bundle.putString("store_classify", toStoreClassify(goods.goodsType));
        EventTracker.getInstance().logEvent("use_product", bundle);
    }

    /**
     * 卸载商品
     * @param goods
     */
    public static void sendUnuseProduct(Goods goods,  boolean isSuccess) {
        // Unlike the other product events, this one has no pos, and it sends the id as a string
        // and the result as "success" or "fail" rather than a boolean.
        Bundle bundle = new Bundle();
        bundle.putString("product_type", toProductType(goods.goodsType));
        bundle.putString("product_id", goods.id + "");
        bundle.putInt("product_time", goods.duration);
        bundle.putString("result", isSuccess ? "success" : "fail");
        bundle.putString("store_classify", toStoreClassify(goods.goodsType));
        EventTracker.getInstance().logEvent("unuse_product", bundle);
    }

    /**
     * 点击购买按钮
     * @param goods
     */
    public static void sendClickBuyButton(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", goods.tabType);
        bundle.putString("product_type", toProductType(goods.goodsType));
        bundle.putLong("product_id", goods.id);
        bundle.putString("store_classify", toStoreClassify(goods.goodsType));
        EventTracker.getInstance().logEvent("click_buy_btn", bundle);
    }





    /**
     * Renames three goods types for reporting and passes any other value through unchanged; for
     * example, "background" becomes "theme", while "mount" stays "mount".
     */
    public static String toProductType(String type0) {
        String type = type0;
        switch (type0) {
            case "chat_bubble":
                type = "bubble";
                break;
            case "display_id":
                type = "special_id";
                break;
            case "background":
                type = "theme";
                break;
            default:
                break;
        }
        return type;
    }





    /**
     * Puts the five room item types (chat_bubble, display_id, mount, frame and background) in
     * room_tools; every other type falls to game_tools.
     */
    public static String toStoreClassify(String type0) {
        String type = "";
        switch (type0) {
            case "chat_bubble":
                type = "room_tools";
                break;
            case "display_id":
                type = "room_tools";
                break;
            case "mount":
                type = "room_tools";
                break;
            case "frame":
                type = "room_tools";
                break;
            case "background":
                type = "room_tools";
                break;
            default:
                type = "game_tools";
                break;
        }
        return type;
    }

    /**
     * Both tab and from go through toProductType, so a "chat_bubble" origin is reported as
     * "bubble". The third argument picks which of three events is logged by matching ToolCategory
     * values; any other value logs nothing.
     */
    public static void sendOpenStore(String first,String second,String third) {
        String tab = StoreEventTracker.toProductType(first);
        String from = StoreEventTracker.toProductType(second);
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        bundle.putString("from", from);
        if(ToolCategory.STORE.value.equals(third)){
            EventTracker.getInstance().logEvent("open_store", bundle);
        }else if(ToolCategory.MY_TOOLS.value.equals(third)){
            EventTracker.getInstance().logEvent("open_my_tools", bundle);
        }else if(ToolCategory.EXPIRED_TOOLS.value.equals(third)){
            EventTracker.getInstance().logEvent("open_expired_tools", bundle);
        }
    }

    /**
     * 赠送道具
     * @param goods
     * @param friendId
     * @param success
     */
    public static void sendProp(Goods goods, String friendId, boolean success) {
        // Gift events use prop_ keys in place of product_ ones, add the receiver id, and carry no
        // pos or store_classify.
        Bundle bundle = new Bundle();
        bundle.putString("prop_type", toProductType(goods.goodsType));
        bundle.putString("prop_id", goods.id+"");
        bundle.putString("receiver_id", friendId);
        bundle.putBoolean("result", success);
        bundle.putInt("product_time", goods.duration);
        EventTracker.getInstance().logEvent("send_prop", bundle);
    }

}
