/*
 * Describes one game entry that a chat room can show or run: its URL, app id, layout flags and
 * aspect ratio. It passes between components as a Parcelable. Two factories build the fixed chat
 * and more-games entries, with labels taken from the app context. The aspect ratio is not
 * parceled; setRatioText rebuilds it from ratioText when the parcel is read. Equality and hashing
 * depend only on gameUrl.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.brivotec.chat.R;

import app.core.ui.context.AppContextHolder;

public class ChatRoomGame implements Parcelable {
    public static final Creator<ChatRoomGame> CREATOR = new Creator<ChatRoomGame>() {
        @Override
        public ChatRoomGame createFromParcel(Parcel parcel) {
            return new ChatRoomGame(parcel);
        }

        @Override
        public ChatRoomGame[] newArray(int i) {
            return new ChatRoomGame[i];
        }
    };
    public int category = 0;

    public String gameId = "";

    public String title = "";
    public String subtitle = "";
    public String summary = "";

    @DrawableRes
    public int iconRes;

    public String label = "";
    public String gameUrl = "";

    public String appId = "";
    public boolean enabled = true;
    public boolean landscape;
    public boolean fullscreen;
    /**
     * Each instance gets its own array, which defaults to 1:1 and which setRatioText overwrites in
     * place.
     */
    public float[] aspectRatio = new float[] {
            1.0f, 1.0f
    };
    // 宽高比
    public String ratioText = "";
    public String extra = "";
    public boolean visible;

    public boolean selected;

    public int priority;

    public String extraUrl = "";
    public int sortOrder = 1;

    public String logoUrl = "";

    public int[] dimens;
    public String coverUrl = "";

    public ChatRoomGame() {
    }

    /**
     * category and sortOrder are not in the parcel, so a rebuilt game has their defaults, 0 and 1.
     */
    public ChatRoomGame(Parcel parcel) {
        this.gameId = parcel.readString();
        this.title = parcel.readString();
        this.iconRes = parcel.readInt();
        this.label = parcel.readString();
        this.gameUrl = parcel.readString();
        this.visible = parcel.readByte() != 0;
        this.selected = parcel.readByte() != 0;
        this.appId = parcel.readString();
        this.enabled = parcel.readByte() != 0;
        this.landscape = parcel.readByte() != 0;
        this.fullscreen = parcel.readByte() != 0;
        // Assigns the raw text, then parses it so aspectRatio matches it; an empty or null value
        // leaves aspectRatio at 1:1.
        this.setRatioText(this.ratioText = parcel.readString());
        this.priority = parcel.readInt();
        this.extra = parcel.readString();
        this.subtitle = parcel.readString();
        this.summary = parcel.readString();
        // createIntArray returns null when null was written, so dimens may be null.
        this.dimens = parcel.createIntArray();
        this.coverUrl = parcel.readString();
        this.logoUrl = parcel.readString();
        this.extraUrl = parcel.readString();
    }

    public static ChatRoomGame createChatGame() {
        ChatRoomGame chatGame = new ChatRoomGame();
        // Both ids and a placeholder URL are set, so isAvailable returns true for this entry.
        chatGame.gameId = "chat";
        chatGame.appId = "chat";
        chatGame.gameUrl = "about:blank";
        chatGame.iconRes = R.drawable.ic_switch_to_chat;
        chatGame.label = AppContextHolder.getContext().getString(R.string.chat);
        return chatGame;
    }

    public static ChatRoomGame createMoreGame() {
        ChatRoomGame moreGame = new ChatRoomGame();
        // No appId or gameUrl is set, so isAvailable returns false, and equals treats any two such
        // entries as the same game because both URLs are empty.
        moreGame.label = AppContextHolder.getContext().getString(R.string.more_game);
        moreGame.category = 2;
        moreGame.iconRes = R.drawable.icon_game_more_in_trending;
        return moreGame;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(gameUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setRatioText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        this.ratioText = text;
        // Splits on the colon: 16:9 gives aspectRatio 16 and 9, while 16:9:1 stores the text but
        // leaves aspectRatio unchanged.
        String[] tokens = text.split(":");
        if (tokens.length != 2) {
            return;
        }

        try {
            // If only the second value fails to parse, the first slot already holds its new value;
            // the error is printed and swallowed.
            this.aspectRatio[0] = Float.parseFloat(tokens[0]);
            this.aspectRatio[1] = Float.parseFloat(tokens[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ChatRoomGame)) {
            return false;
        }

        ChatRoomGame another = (ChatRoomGame) obj;
        // Compares gameUrl only, so entries with the same URL but different titles or ids are
        // equal.
        return this.gameUrl.equals(another.gameUrl);
    }

    @Override
    public int hashCode() {
        return gameUrl != null ? gameUrl.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.gameId);
        parcel.writeString(this.title);
        parcel.writeInt(this.iconRes);
        parcel.writeString(this.label);
        parcel.writeString(this.gameUrl);
        parcel.writeByte((byte) (this.visible ? 1 : 0));
        parcel.writeByte((byte) (this.selected ? 1 : 0));
        parcel.writeString(this.appId);
        parcel.writeByte((byte) (this.enabled ? 1 : 0));
        parcel.writeByte((byte) (this.landscape ? 1 : 0));
        parcel.writeByte((byte) (this.fullscreen ? 1 : 0));
        parcel.writeString(this.ratioText);
        parcel.writeInt(this.priority);
        parcel.writeString(this.extra);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.summary);
        parcel.writeIntArray(this.dimens);
        parcel.writeString(this.coverUrl);
        parcel.writeString(this.logoUrl);
        parcel.writeString(this.extraUrl);
    }
}
