package app.talrilix.bean;

import e.q.f.x.c_2;

/**
 * The room's coin total. It stays 0 when the response has no value.
 */
public class RoomCoinsBean {
    @c_2("coins")
    public long coins;

    public long getCoins() {
        return coins;
    }
}
