/*
 * Built by setPersonalData, which fills only the user id, auth token, nickname and photo URL from
 * the stored user, so birthday, sex and address stay null there. It goes out as a RequestBean's
 * data content under the modifyUserInfo service.
 */
package com.cocos.vs.core.bean.requestbean;

/**
 * The user's profile as the game platform is told of a change.
 */
public class RequestModifyInfo {
    public int userId;
    public String authToken;
    public String nickName;
    public String photoUrl;
    public String birthday;
    public String sex;
    public String address;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
