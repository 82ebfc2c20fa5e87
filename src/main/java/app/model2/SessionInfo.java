/*
 * Holds a session's id, name, expiry and flags, and converts it to a payment entry.
 */
package app.model2;

import e.u.payment.wrapper.PaymentEntry;

public class SessionInfo {
    public long sessionId;
    public String name;
    public long expireTime;
    public long lastUpdated;
    public boolean active;
    public boolean enabled;

    public SessionInfo(long id, String name, long expire, boolean active) {
        this.sessionId = id;
        this.name = name;
        this.expireTime = expire;
        this.active = active;
    }

    /**
     * Only id, name, expiry and active are carried over; lastUpdated and enabled are dropped.
     */
    public static PaymentEntry toStoredItem(SessionInfo sessionInfo) {
        return new PaymentEntry(sessionInfo.sessionId, sessionInfo.name, sessionInfo.expireTime, sessionInfo.active);
    }
}
