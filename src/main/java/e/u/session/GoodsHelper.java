/*
 * Applies a display-id goods item to the current user. For type "display_id" with an icon URL, it
 * sets the user's birthday in memory and copies the URL into the stored account JSON as
 * "display_id". It resaves that JSON only when it has a token, then posts a GoodsTag on EventBus.
 */
package e.u.session;

import android.text.TextUtils;

import com.brivotec.store.domain.Goods;
import com.brivotec.user.domain.User;

import e.u.ui.JsonBuilder;

import goods.item.GoodsTag;

import org.json.JSONObject;

public class GoodsHelper {

    public static void updateDisplayId(Goods goods) {
        if ("display_id".equals(goods.goodsType) && !TextUtils.isEmpty(goods.iconUrl)) {
            DefaultSession defaultSession = DefaultSession.getInstance();
            User user = defaultSession.getCurrentUser();
            user.birthday = goods.iconUrl;
            JSONObject userJson = defaultSession.readJson(defaultSession.getAccountType());
            if (userJson != null && userJson.has("token")) {
                JsonBuilder.JsonParamsBuilder paramBuilder = JsonBuilder.of(userJson);
                paramBuilder.put("display_id", goods.iconUrl);
                defaultSession.saveUser(paramBuilder.build());
            }

            // Posted whether or not the JSON was saved.
            de.greenrobot.event.EventBus.getDefault().post(new GoodsTag(goods.iconUrl));
        }

    }
}
