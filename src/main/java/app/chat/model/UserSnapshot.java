/*
 * Copies fields from a TGUser, together with a source type and a FollowButtonHolder, into one
 * object. The constructor never assigns name, so it keeps its empty default.
 */
package app.chat.model;

import app.follow.FollowButtonHolder;
import com.syvano.TGUser;

public class UserSnapshot {

    public String name = "";
    public String nickname = "";

    public boolean isVip = false;
    public boolean isOnline = false;

    public FollowButtonHolder info;
    public int sourceType;

    public UserSnapshot(TGUser user, int sourceType, FollowButtonHolder viewHolder) {
        this.nickname = user.id;
        this.isVip = user.online;
        this.isOnline = user.muted;
        this.info = viewHolder;
        this.sourceType = sourceType;
    }
}
