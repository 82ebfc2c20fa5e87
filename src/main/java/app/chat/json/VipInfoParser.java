package app.chat.json;

import android.text.TextUtils;

import com.brivotec.domain.VipInfo;

import net.parser.JsonParser;

import org.json.JSONObject;

public class VipInfoParser implements JsonParser<VipInfo, JSONObject> {
    public static volatile VipInfoParser instance;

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
     * A null input yields a default VipInfo with isVip left at its default.
     */
    @Override
    public VipInfo parse(JSONObject jSONObject) {
        VipInfo vipInfo = new VipInfo();
        if (jSONObject == null) {
            return vipInfo;
        }
        vipInfo.nobleLevel = jSONObject.optString("noble_level");
        // Must follow the nobleLevel assignment. isVip is derived only from noble_level, so a
        // missing or empty level means not noble, whatever the other noble fields hold.
        vipInfo.isVip = !TextUtils.isEmpty(vipInfo.nobleLevel);
        vipInfo.badgeUrl = jSONObject.optString("noble_badge");
        vipInfo.backgroundUrl = jSONObject.optString("noble_card_bg");
        vipInfo.ribbonUrl = jSONObject.optString("noble_card_ribbon");
        vipInfo.nameColor = jSONObject.optString("noble_text_color");
        vipInfo.noblePhotoFrameSvga = jSONObject.optString("noble_photo_frame_svga");
        vipInfo.noblePhotoFramePng = jSONObject.optString("noble_photo_frame_png");
        vipInfo.noblePhotoFrameId = jSONObject.optString("noble_photo_frame_id");
        vipInfo.svgaCallbackUrl = jSONObject.optString("noble_steed_svga");
        vipInfo.nobleSteedId = jSONObject.optString("noble_steed_id");
        vipInfo.nobleBubbleBgUrl = jSONObject.optString("noble_bubble_bg_url");
        vipInfo.svgaUrl = jSONObject.optString("noble_bubble_widget");
        jSONObject.optString("noble_bubble_id");
        return vipInfo;
    }
}
