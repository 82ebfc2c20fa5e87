/*
 * Adds start and end time fields, with plain getters and setters, to the coin balance type it
 * extends.
 */
package app.chatroom.model;

import iap.purchase.model.CoinBalance;

public class TimeRange extends CoinBalance {

    public long startTime;
    public long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
