/*
 * Carries a login answer's user on top of the platform's result and description. The stored copy
 * is read back through GameDataStore. setPersonalData changes its nickname and photo URL on that
 * copy, stores it again, then sends its user id and auth token with the profile change.
 */
package com.cocos.vs.core.bean;

/**
 * The game platform's user after a login, kept by the game SDK as JSON.
 */
public class LoginBean extends ReturnCommonBean {
    /**
     * A cleared user (clearUserInfo) is a fresh bean, so this reads 0 and every String field reads
     * null.
     */
    public int userId;
    public String authToken;
    public int isRegister;
    public String nickName;
    public String photoUrl;
    public String birthday;
    public String sex;
    public String address;
    public String channelOpenId;

    public int getUserId() {
        return userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * 1 for a user registered by this login.
     */
    public int getIsRegister() {
        return isRegister;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChannelOpenId() {
        return channelOpenId;
    }
}
