/*
 * Builds NewFriendRequest objects from JSON through a replaceable delegate. parse installs
 * DefaultFriendRequestParser on first use when no delegate is set, and setDelegate swaps in
 * another TypedParser; passing null returns to the default on the next parse. The default maps the
 * request id, status and update time, and takes the current session user as sender. It builds the
 * receiver from the user object and collects image strings, gift entries and medal JSON.
 */
package app.chat.json;

import android.text.TextUtils;

import app.gift.model.GiftInfo;
import app.gift.model.Label;
import com.brivotec.domain.NewFriendRequest;
import com.brivotec.user.domain.User;
import e.u.session.DefaultSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendRequestParser implements TypedParser<NewFriendRequest> {

    public static volatile FriendRequestParser instance;
    /**
     * Shared by every caller of the singleton, so a delegate set anywhere changes parsing
     * everywhere.
     */
    public TypedParser<NewFriendRequest> delegate;

    public static FriendRequestParser getInstance() {
        if (instance == null) {
            synchronized (FriendRequestParser.class) {
                if (instance == null) {
                    instance = new FriendRequestParser();
                }
            }
        }
        return instance;
    }

    @Override
    public NewFriendRequest parse(JSONObject json) {
        if (this.delegate == null) {
            this.delegate = new DefaultFriendRequestParser();
        }
        return this.delegate.parse(json);
    }

    public void setDelegate(TypedParser<NewFriendRequest> delegate) {
        this.delegate = delegate;
    }


    public static class DefaultFriendRequestParser implements TypedParser<NewFriendRequest> {

        @Override
        public NewFriendRequest parse(JSONObject json) {
            NewFriendRequest request = new NewFriendRequest();
            request.content = json.optString("id");
            request.remark = json.optString("status");
            request.timestamp = json.optLong("updated_at");
            // The sender is the logged-in user from the session, not a JSON field.
            request.sender = DefaultSession.getInstance().getCurrentUser();

            // The user object is required, because its fields are read without a null check.
            JSONObject senderObject = json.optJSONObject("user");
            User receiver = new User();
            receiver.id = senderObject.optString("id");
            receiver.nickname = senderObject.optString("name");
            receiver.email = senderObject.optString("avatar");
            request.receiver = receiver;

            List<String> images = new ArrayList<>();
            // Only non-empty strings from msg are kept, so blank entries shorten the list.
            JSONArray imageArray = json.optJSONArray("msg");
            if (imageArray != null && imageArray.length() > 0) {
                for (int i = 0; i < imageArray.length(); i++) {
                    String elem = imageArray.optString(i);
                    if (!TextUtils.isEmpty(elem)) {
                        images.add(elem);
                    }
                }
            }
            request.imageUrls = images;

            List<GiftInfo> gifts = new ArrayList<>();
            JSONArray giftArray = json.optJSONArray("gift_msgs");
            if (giftArray != null && giftArray.length() > 0) {
                for (int i = 0; i < giftArray.length(); i++) {
                    JSONObject obj = giftArray.optJSONObject(i);
                    // Each gift entry maps count, thumbnail, effect URL, type as the name, and
                    // is_cp as the animated flag.
                    GiftInfo gift = new GiftInfo(0);
                    gift.setComboCount(obj.optInt("gift_count"));
                    gift.withIcon(obj.optString("gift_thumb"));
                    gift.withEffect(new Label(obj.optString("gift_url")));
                    gift.withName(obj.optString("gift_type"));
                    gift.setAnimated(obj.optBoolean("is_cp"));
                    gifts.add(gift);
                }
            }
            request.gifts = gifts;


            // Medals come from the same user object. They are stored as raw JSON text only when
            // the array has entries; otherwise badgesJson keeps its default.
            JSONArray medals = senderObject.optJSONArray("medals");
            if (medals != null && medals.length() > 0) {
                request.receiver.badgesJson = medals.toString();
            }

            return request;
        }

    }

}
