package com.brivotec.domain;

/**
 * One room level: its class number, icon url, name, price and the admin and online user limits it
 * allows.
 */
public class ChatRoomClazz {
    public int roomClass;
    public String url = "";
    public String name = "";
    public int price;
    public int adminLimit;
    public int onlineUserLimit;
}
