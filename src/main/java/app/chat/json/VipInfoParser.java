package app.chat.json;

import android.text.TextUtils;

import com.brivotec.domain.VipInfo;

import app.core.net.parser.JsonParser2;

import org.json.JSONObject;

public class VipInfoParser implements JsonParser2<VipInfo, JSONObject> {
    public static VipInfoParser instance;

    public static VipInfoParser getInstance() {
        if (instance == null) {
            synchronized (VipInfoParser.class) {
                if (instance == null) {
                    instance = new VipInfoParser();
                }
            }
        }
        return instance;
    }

    /**
     * A null input yields a default VipInfo with noble left at its default.
     */
    @Override
    public VipInfo parse(JSONObject jSONObject) {
        VipInfo vipInfo = new VipInfo();
        if (jSONObject == null) {
            return vipInfo;
        }
        vipInfo.nobleLevel = jSONObject.optString("noble_level");
        // Must follow the nobleLevel assignment. noble is derived only from noble_level, so a
        // missing or empty level means not noble, whatever the other noble fields hold.
        vipInfo.noble = !TextUtils.isEmpty(vipInfo.nobleLevel);
        vipInfo.nobleBadge = jSONObject.optString("noble_badge");
        vipInfo.nobleCardBg = jSONObject.optString("noble_card_bg");
        vipInfo.nobleCardRibbon = jSONObject.optString("noble_card_ribbon");
        vipInfo.nobleTextColor = jSONObject.optString("noble_text_color");
        vipInfo.noblePhotoFrameSvga = jSONObject.optString("noble_photo_frame_svga");
        vipInfo.noblePhotoFramePng = jSONObject.optString("noble_photo_frame_png");
        vipInfo.noblePhotoFrameId = jSONObject.optString("noble_photo_frame_id");
        vipInfo.nobleSteedSvga = jSONObject.optString("noble_steed_svga");
        vipInfo.nobleSteedId = jSONObject.optString("noble_steed_id");
        vipInfo.nobleBubbleBgUrl = jSONObject.optString("noble_bubble_bg_url");
        vipInfo.nobleBubbleWidget = jSONObject.optString("noble_bubble_widget");
        jSONObject.optString("noble_bubble_id");
        return vipInfo;
    }
}
