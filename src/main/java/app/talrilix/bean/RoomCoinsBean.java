/*
 * Holds the coin count that Gson parses from a "coins" JSON field.
 */
package app.talrilix.bean;

import com.google.gson.annotations.SerializedName;

public class RoomCoinsBean {
    @SerializedName("coins")
    public long coins;

    public long getCoins() {
        return coins;
    }
}
