/*
 * Message object that pairs an audio social card with an action string naming what to do with it.
 * Every static factory goes through create, which sets both the card and the action. keepSwiping
 * carries no card, and playAudio also sets the play position. All fields are public and mutable.
 */
package audio.social.card;

import androidx.annotation.NonNull;

import com.syvano.audio.AudioSocialCard;

public class SocialCardAction {

    public AudioSocialCard card;
    public String action;
    /**
     * Only playAudio sets this; every other factory leaves it at 0.
     */
    public int playPosition;

    public SocialCardAction(String action) {
        this.action = action;
    }

    public static SocialCardAction keepSwiping() {
        // This action has no card, so getCard returns null for it.
        return SocialCardAction.create(null, "keep_swiping");
    }

    public static SocialCardAction playAudio(AudioSocialCard card, int playPosition) {
        SocialCardAction socialCardAction = SocialCardAction.create(card, "play_audio");
        socialCardAction.playPosition = playPosition;
        return socialCardAction;
    }

    public static SocialCardAction postSuccess(AudioSocialCard card) {
        return SocialCardAction.create(card, "post_success");
    }

    public static SocialCardAction recordSameTemplate(AudioSocialCard card) {
        return SocialCardAction.create(card, "record_same_template");
    }

    public static SocialCardAction reportAudio(AudioSocialCard card) {
        return SocialCardAction.create(card, "report_audio");
    }

    public static SocialCardAction shareAudio(AudioSocialCard card) {
        return SocialCardAction.create(card, "share_audio");
    }

    public static SocialCardAction userClickEvent(AudioSocialCard card) {
        return SocialCardAction.create(card, "user_click_event");
    }

    /**
     * Always returns a new instance; the card argument may be null.
     */
    @NonNull
    public static SocialCardAction create(AudioSocialCard card, String action) {
        SocialCardAction socialCardAction = new SocialCardAction(action);
        socialCardAction.card = card;
        return socialCardAction;
    }

    public AudioSocialCard getCard() {
        return card;
    }

    public String getAction() {
        return action;
    }

}
