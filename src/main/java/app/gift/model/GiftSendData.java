/*
 * One gift send: the gift, count, receivers, optional room and extra parameters. It is built
 * through the nested Builder or from a GiftSendRequest. toRoomJson and toJson turn it into request
 * bodies for room sends and direct sends, and return null when required data is missing.
 * setSendType also broadcasts the record through GiftEventDispatcher, so changing the send type
 * doubles as an event.
 */
package app.gift.model;

import android.text.TextUtils;

import app.gift.event.GiftEventDispatcher;
import gift.data.room.GiftRoomInfo;
import e.u.ui.JsonBuilder;
import e.u.ui.JsonBuilder.JsonParamsBuilder;
import com.brivotec.gift.sdk.GiftPresenter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftSendData {

    /**
     * May be null; getGiftId then reports -1 and both JSON builders return null.
     */
    public final GiftInfo gift;

    public final int count;

    /**
     * Overwritten in the constructor by Builder.id. GiftEventHub sends onFinished for records
     * whose id is -1.
     */
    public int id = -1;

    public int sendCount;

    /**
     * When built from a request, these are the names GiftPresenter.getUserNames returns.
     * toRoomJson sends all of them, while toJson parses only the first as an integer.
     */
    public final String[] receivers;

    public final GiftRoomInfo room;

    public boolean batch;

    public int sendType = 0;
    public int comboLevel;

    /**
     * Filled from the builder at construction, so entries added to the builder afterwards do not
     * reach this record. Both JSON methods write every entry after their fixed keys.
     */
    public final Map<String, Object> extras = new HashMap<>();

    /**
     * Reads the builder through its static accessors. extras is copied with putAll, while the
     * gift, receivers array and room are shared references.
     */
    public GiftSendData(Builder builder) {
        this.id = Builder.idOf(builder);
        this.gift = Builder.giftOf(builder);
        this.count = Builder.countOf(builder);
        this.receivers = Builder.receiversOf(builder);
        this.room = Builder.roomOf(builder);
        this.batch = Builder.batchOf(builder);
        this.extras.putAll(Builder.extrasOf(builder));
    }


    /**
     * Maps the request's fields: baseCount becomes count, needsConfirm becomes batch, and the
     * receiver users become names via GiftPresenter. isBatch, repeatCount and finished are not
     * carried over.
     */
    public static GiftSendData fromRequest(GiftSendRequest request) {
        GiftSendData.Builder builder = new GiftSendData.Builder();
        builder.setGift(request.gift);
        builder.setCount(request.baseCount);
        builder.setReceivers(GiftPresenter.getUserNames(request.receivers));
        builder.setRoom(request.room);
        builder.setBatch(request.needsConfirm);
        return builder.build();
    }

    public void putExtra(String key, Object value) {
        if (extras != null) {
            extras.put(key, value);
        }
    }

    public JSONObject toRoomJson() {

        // A room send needs a room with a non-empty id and cover. The cover is sent as
        // room_owner_id, and the title as host_id, or as an empty string when there is no title.
        if (room == null || TextUtils.isEmpty(room.getRoomId()) || TextUtils.isEmpty(room.getRoomCover())) {
            return null;
        }

        int giftId = getGiftId();
        // -1 comes from getGiftId when no gift was set.
        if (-1 == giftId) {
            return null;
        }
        // A send with no receivers produces no body.
        if (receivers == null || receivers.length == 0) {
            return null;
        }
        JsonParamsBuilder jsonParamsBuilder = JsonBuilder.create();
        jsonParamsBuilder.put("gift_id", giftId);
        jsonParamsBuilder.put("gift_count", count);
        // Room sends list every receiver, for example ["a","b"] for two receivers.
        jsonParamsBuilder.put("receiver", new JSONArray(Arrays.asList(receivers)));
        jsonParamsBuilder.put("room_id", room.getRoomId());
        jsonParamsBuilder.put("room_owner_id", room.getRoomCover());
        jsonParamsBuilder.put("host_id", TextUtils.isEmpty(room.getRoomTitle()) ? "" : room.getRoomTitle());
        if (extras != null && extras.size() > 0) {
            for (String key : extras.keySet()) {
                jsonParamsBuilder.put(key, extras.get(key));
            }
        }
        return jsonParamsBuilder.build();
    }


    /**
     * Direct send body that uses only the first receiver, parsed with Integer.valueOf, so a
     * non-numeric name throws NumberFormatException out of this method. For example, receivers
     * {"42","7"} and count 3 give gift_count 3 and receiver_id 42.
     */
    public JSONObject toJson() {
        int giftId = getGiftId();
        if (-1 == giftId) {
            return null;
        }
        if (receivers == null || receivers.length == 0) {
            return null;
        }

        JsonParamsBuilder jsonParamsBuilder = JsonBuilder.create();
        jsonParamsBuilder.put("gift_id", giftId);
        jsonParamsBuilder.put("gift_count", getCount());
        jsonParamsBuilder.put("receiver_id", Integer.valueOf(getReceivers()[0]));
        if (extras != null && extras.size() > 0) {
            for (String key : extras.keySet()) {
                jsonParamsBuilder.put(key, extras.get(key));
            }
        }
        return jsonParamsBuilder.build();
    }

    public GiftInfo getGift() {
        return gift;
    }

    public int getCount() {
        return count;
    }

    public int getGiftId() {
        return gift != null ? gift.getId() : -1;
    }

    public int getId() {
        return id;
    }

    public int getSendCount() {
        return sendCount;
    }

    public String[] getReceivers() {
        return receivers;
    }

    public int getSendType() {
        return sendType;
    }

    public int getComboLevel() {
        return comboLevel;
    }

    public boolean isBatch() {
        return batch;
    }

    public boolean isComboEnabled() {
        return gift.isComboEnabled();
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    /**
     * Stores the value before dispatching, so listeners read the new type. Each call dispatches,
     * even when the value has not changed.
     */
    public void setSendType(int sendType) {
        this.sendType = sendType;
        GiftEventDispatcher.getInstance().dispatch(this);
    }

    public void setComboLevel(int comboLevel) {
        this.comboLevel = comboLevel;
    }

    /**
     * id and extras have no chained setter and are set through the public fields; an id left unset
     * stays 0.
     */
    public static final class Builder {
        public int id;

        public GiftInfo gift;

        public int count;

        public String[] receivers;

        public GiftRoomInfo room;

        public boolean batch;

        public Map<String, Object> extras = new HashMap<>();

        public static int idOf(Builder builder) {
            return builder.id;
        }

        public static GiftInfo giftOf(Builder builder) {
            return builder.gift;
        }

        public static int countOf(Builder builder) {
            return builder.count;
        }

        public static String[] receiversOf(Builder builder) {
            return builder.receivers;
        }

        public static GiftRoomInfo roomOf(Builder builder) {
            return builder.room;
        }

        public static boolean batchOf(Builder builder) {
            return builder.batch;
        }

        public static Map extrasOf(Builder builder) {
            return builder.extras;
        }

        /**
         * Each call creates a new record, and all of them share the builder's gift, receivers
         * array and room.
         */
        public GiftSendData build() {
            return new GiftSendData(this);
        }

        public Builder setGift(GiftInfo gift) {
            this.gift = gift;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;

        }

        public Builder setBatch(boolean batch) {
            this.batch = batch;
            return this;
        }

        public Builder setReceivers(String[] receivers) {
            this.receivers = receivers;
            return this;
        }

        public Builder setRoom(GiftRoomInfo room) {
            this.room = room;
            return this;
        }

    }
}
