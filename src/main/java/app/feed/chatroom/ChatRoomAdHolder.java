/*
 * Renders a feed card that advertises chat rooms: a header filled from chat-room ad config for the
 * current UI language, and a two-column grid of room tiles built from the feed's cateArray.
 * attachLegacy rebuilds the grid's list on each bind and logs an impression with the count of
 * tiles that carry a room id. A tap on a tile posts a ShareTarget on the EventBus, either for the
 * tapped room or, for a tile without a room id, for the "popular" list. Every header view posts
 * the "popular" target.
 */
package app.feed.chatroom;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.widgets.VoiceWaveView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomLabel;
import com.brivotec.iap.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.user.widgets.BadgeDisplayLayout;
import com.bumptech.glide.Glide;
import com.syvano.Feed;

import app.analytics2.AnalyticsEvents;
import app.feed.holder.FeedViewHolder;
import app.chat.json.ChatRoomParser;
import app.chat.model.ShareTarget;
import app.chatroom.config.DynamicChatConfig;
import app.config3.ChatConfig;
import app.language2.LanguagePrefs;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter2.ItemAdapter;
import app.core.ui.DisplayUtils;
import com.bumptech.glide.RequestBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatRoomAdHolder extends FeedViewHolder {
    public CircleImageView avatarView;
    public TextDrawableView followButton;
    public TextView descView;
    public RecyclerView recyclerView;
    public TextView tagView;
    public TextView titleView;
    public ChatRoomAdAdapter adapter;

    /**
     * One listener is shared by all six header views, so a tap anywhere on the header opens the
     * "popular" list with extra "feed_ad".
     */
    public View.OnClickListener clickListener = view -> {
        ShareTarget target = ShareTarget.create(261);
        target.url = "popular";
        target.extra = "feed_ad";
        EventBus.getDefault().post(target);
    };
    public BadgeDisplayLayout badgeLayout;

    public ChatRoomAdHolder(View view) {
        super(view);
        adapter = new ChatRoomAdAdapter();
        avatarView = (CircleImageView) findView(R.id.iv_user_avatar);
        badgeLayout = (BadgeDisplayLayout) findView(com.share.max.R.id.badge_display_layout);
        descView = (TextView) findView(com.share.max.R.id.iv_user_desc);
        followButton = (TextDrawableView) findView(R.id.follow_btn);
        recyclerView = (RecyclerView) findView(com.share.max.R.id.rv_chatroom_ad);
        tagView = (TextView) findView(com.share.max.R.id.tv_news_tag);
        titleView = (TextView) findView(com.share.max.R.id.tv_news_title);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter.setOnItemClickListener((room, position) -> {
            ShareTarget target;
            // Tiles that buildRooms made from image-only entries have no room id, so they fall
            // back to code 261 with the "popular" url. Real rooms post code 260 with the room
            // attached.
            if (TextUtils.isEmpty(room.roomId)) {
                target = ShareTarget.create(261);
                target.url = "popular";
            } else {
                target = ShareTarget.create(260);
                target.room = room;
            }
            target.extra = "feed_ad";
            EventBus.getDefault().post(target);
        });
        recyclerView.setAdapter(adapter);

        avatarView.setOnClickListener(clickListener);
        badgeLayout.setOnClickListener(clickListener);
        descView.setOnClickListener(clickListener);
        followButton.setOnClickListener(clickListener);
        tagView.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
    }

    @Override
    public void attachLegacy(int position, Feed feed) {
        this.position = position;
        this.feed = feed;
        // Holders are reused across feeds, so the list is cleared before refilling; otherwise
        // tiles from a previous feed would stay in the grid.
        adapter.clear3();
        adapter.addAll2(buildRooms());
        AnalyticsEvents.logFeedAdImpression(adapter.countOfficialRooms());

        LanguagePrefs prefs = LanguagePrefs.getInstance();
        String language = prefs.getUiLanguage();
        JSONObject chatAd = ChatConfig.getInstance().getChatroomAd(language);
        // With no config for the language, the header views keep whatever they showed before and
        // only the grid is refreshed. Otherwise the avatar loads with its current drawable as
        // placeholder, so a rebind does not flash an empty circle.
        if (chatAd == null || chatAd.length() <= 0) {
            return;
        }
        ((RequestBuilder) Glide.with(getContext())
                .load(chatAd.optString("avatar"))
                .placeholder(avatarView.getDrawable()))
                .into(avatarView);

        // The badge layout gets the ad name with an empty badge list. The other texts come from
        // the ad's "desc", "button", "tag" and "text" keys, and optString yields an empty string
        // for a missing key.
        badgeLayout.updateAuthorAndBadges(chatAd.optString("name"), Collections.emptyList());
        descView.setText(chatAd.optString("desc"));
        followButton.setText(chatAd.optString("button"));
        tagView.setText(chatAd.optString("tag"));
        titleView.setText(chatAd.optString("text"));
    }

    /**
     * Turns each cateArray entry into a ChatRoom, keeping their order; a null cateArray yields an
     * empty list. An entry with an "id" key plus at least one other key, e.g. {"id":…, "name":…},
     * is parsed as a full room. Anything else, such as {"image": url}, becomes a placeholder
     * "talk" room whose name holds the image URL, which the tile then loads as its picture.
     */
    public List<ChatRoom> buildRooms() {
        List<ChatRoom> rooms = new ArrayList<>();
        if (feed.cateArray != null) {
            for (int i = 0; i < feed.cateArray.length(); i++) {
                JSONObject room = feed.cateArray.optJSONObject(i);
                if (room.length() > 1 && room.has("id")) {
                    rooms.add(ChatRoomParser.getInstance().parse(room));
                } else {
                    ChatRoom chatRoom = new ChatRoom();
                    chatRoom.type = "talk";
                    chatRoom.name = room.optString("image");
                    rooms.add(chatRoom);
                }
            }
        }
        return rooms;
    }

    /**
     * One square tile of the grid: the room picture, a type badge with icon and label, and a voice
     * wave that is shown only for rooms with an id.
     */
    public static class ChatRoomAdItemHolder extends BaseViewHolder<ChatRoom> {
        public ImageView roomImage;
        public View typeLayout;
        public ImageView typeIcon;
        public TextView typeName;
        public VoiceWaveView waveView;

        /**
         * Tile side in pixels, shared by all tiles and computed once by the first holder created:
         * (screen width − 24dp) / 2. On a 1080 px screen at density 3, 24dp is 72 px, giving (1080
         * − 72) / 2 = 504. Zero means it is not computed yet.
         */
        public static int imageWidth = 0;

        public ChatRoomAdItemHolder(View view) {
            super(view);
            if (imageWidth == 0) {
                imageWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(24.0F)) / 2;
            }
            roomImage = (ImageView) findView(com.share.max.R.id.iv_room_img);
            typeLayout = findView(com.share.max.R.id.ll_room_type);
            typeIcon = (ImageView) findView(com.share.max.R.id.iv_room_type_icon);
            typeName = (TextView) findView(com.share.max.R.id.tv_room_type_name);
            waveView = (VoiceWaveView) findView(com.share.max.R.id.voice_wave_view);
            // The wave starts once per holder; attachItem never restarts it and only changes its
            // visibility.
            waveView.startAnimation();
        }

        @Override
        public void attachItem(ChatRoom item, int position) {
            super.attachItem(item, position);

            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            // Width and height are both forced to imageWidth on every bind, which keeps each tile
            // square.
            layoutParams.height = imageWidth;
            layoutParams.width = imageWidth;
            itemView.setLayoutParams(layoutParams);

            ((RequestBuilder) ((RequestBuilder) Glide.with(roomImage)
                    .load(item.name)
                    .placeholder(com.share.max.R.drawable.room_default))
                    .error(com.share.max.R.drawable.room_default))
                    .into(roomImage);

            // The label is chosen in order, and later steps override earlier ones. The talk or
            // video type comes first, then a room label matched by announcement, then the official
            // label if the room is active. A room that is neither talk nor video keeps the
            // previous bind's text and icon unless a later step sets them.
            if (item.isTalkRoom()) {
                typeName.setText(com.share.max.R.string.chatroom_type);
                typeIcon.setImageResource(com.share.max.R.drawable.ic_chat_type_chatroom);
            } else if (item.isVideoRoom()) {
                typeName.setText(com.share.max.R.string.movie_type);
                typeIcon.setImageResource(com.share.max.R.drawable.ic_movie_type_chatroom);
            }

            String label = item.getAnnouncement();
            if (!TextUtils.isEmpty(label)) {
                DynamicChatConfig config = DynamicChatConfig.getInstance();
                Map<?, ?> roomLabelMap = config.getRoomLabelMap();
                // When the announcement matches a map entry, the label text is set to that
                // RoomLabel's getColor() value.
                RoomLabel roomLabel = (RoomLabel) roomLabelMap.get(label);
                if (roomLabel != null) typeName.setText(roomLabel.getColor());
            }

            if (item.isActive()) {
                typeName.setText(com.share.max.R.string.office_type);
                typeIcon.setImageResource(com.share.max.R.drawable.icon_official_room);
            }

            // Placeholder tiles have no room id, so their type badge and wave are removed from the
            // layout.
            int visibility = item.hasRoomId() ? View.VISIBLE : View.GONE;
            typeLayout.setVisibility(visibility);
            waveView.setVisibility(visibility);
        }
    }

    public static class ChatRoomAdAdapter extends ItemAdapter<ChatRoom, ChatRoomAdItemHolder> {
        @NonNull
        @Override
        public ChatRoomAdItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = inflate2(com.share.max.R.layout.item_feed_chatroom_ad, viewGroup);
            return new ChatRoomAdItemHolder(itemView);
        }

        /**
         * Counts tiles that have a room id, i.e. real rooms rather than image placeholders;
         * attachLegacy reports this number with the impression.
         */
        public int countOfficialRooms() {
            int count = 0;
            List<ChatRoom> items = getItems();
            for (ChatRoom room : items) {
                if (room.hasRoomId()) {
                    count++;
                }
            }
            return count;
        }
    }
}
