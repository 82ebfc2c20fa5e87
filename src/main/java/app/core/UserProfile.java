/*
 * Holds a user's public profile fields with plain getters and setters. The badge list is the one
 * field handled differently: it is a list the profile owns and refills in place.
 */
package app.core;

import com.brivotec.user.domain.Badge;

import java.util.ArrayList;
import java.util.List;

public class UserProfile {

    public String userId;
    public String countryCode;
    public String displayName;
    public String avatarUrl;
    public boolean verified;
    public String bio;
    /**
     * setBadges refills this list in place instead of replacing it with the caller's list.
     */
    public List<Badge> badges = new ArrayList<>();

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getBio() {
        return bio;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * Copies the given badges into the existing list, and a null or empty argument just clears it.
     * The caller's list is never kept, so later changes to it do not reach the profile.
     */
    public void setBadges(List<Badge> badges) {
        this.badges.clear();
        if (badges != null && !badges.isEmpty()) {
            this.badges.addAll(badges);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
