/*
 * Static helpers that report audio feed, player, audio creation and voice-match actions as named
 * analytics events. Each method that reports something builds a fresh Bundle from its arguments
 * and passes it, with the event name, to the inherited sendEvent, which forwards both to the
 * shared event logger. Booleans become 0/1 ints, "1"/"0" strings, or fixed words such as
 * "success"/"fail" and "slide"/"click", depending on the method. No state is kept and no call
 * order is needed; the parameterless methods send an empty bundle of their own.
 */
package app.analytics2;

import android.os.Bundle;

public class AudioEventTracker extends EventTracker{

    public static void pauseAudioFromPlayer() {
        Bundle bundle = new Bundle();
        sendEvent("pause_audio_from_player", bundle);
    }

    /**
     * Position, step, feed id and refresh id all go out as strings under fixed keys. A null
     * argument is stored as a null value for its key rather than being left out.
     */
    public static void playAudio(String feedPos, String playStep, String refreshId, String feedId) {
        Bundle bundle = new Bundle();
        bundle.putString("position", feedPos);
        bundle.putString("action", playStep);
        bundle.putString("feed_id", feedId);
        bundle.putString("refresh_id", refreshId);
        sendEvent("play_audio", bundle);
    }

    /**
     * Uses the same keys as playAudio, without action.
     */
    public static void playAudioFromFeed(String feedPos, String refreshId, String feedId) {
        Bundle bundle = new Bundle();
        bundle.putString("position", feedPos);
        bundle.putString("refresh_id", refreshId);
        bundle.putString("feed_id", feedId);
        sendEvent("play_audio_from_feed", bundle);
    }

    public static void playAudioFromPlayer(String refreshId, String feedId) {
        Bundle bundle = new Bundle();
        bundle.putString("feed_id", feedId);
        bundle.putString("refresh_id", refreshId);

        sendEvent("play_audio_from_player", bundle);
    }

    /**
     * time is stored as a long here, while makeAudioDone and postAudioComplete send an int under
     * the same key.
     */
    public static void playAudioTime(String refreshId, String feedId, long time) {
        Bundle bundle = new Bundle();
        bundle.putString("refresh_id", refreshId);
        bundle.putString("feed_id", feedId);
        bundle.putLong("time", time);
        sendEvent("play_audio_time", bundle);
    }

    /**
     * has_img is 1 when isSlide is true. has_template_img is 1 only when isSlide is false and
     * isMediaCodex is true, so the two flags are never both 1. Example: isSlide=false and
     * isMediaCodex=true give has_img=0 and has_template_img=1; isSlide=true gives 1 and 0 whatever
     * isMediaCodex is.
     */
    public static void postAudio(String id, boolean isSlide, boolean isMediaCodex, String effectName) {
        Bundle bundle = new Bundle();
        bundle.putString("template_id", id);
        bundle.putInt("has_img", isSlide ? 1 : 0);
        bundle.putInt("has_template_img", !isSlide && isMediaCodex ? 1 : 0);
        bundle.putString("audio_effect", effectName);
        sendEvent("post_audio", bundle);
    }

    /**
     * complete maps to result "success" or "fail". effectName and id go under tag_name and tag_id,
     * postId goes under template_id, and length is sent as an int under time.
     */
    public static void postAudioComplete(int length, String effectName, String id, String postId, boolean complete) {
        Bundle bundle = new Bundle();
        bundle.putString("result", complete ? "success" : "fail");
        bundle.putInt("time", length);
        bundle.putString("tag_name", effectName);
        bundle.putString("tag_id", id);
        bundle.putString("template_id", postId);
        sendEvent("post_audio_complete", bundle);
    }

    public static void restartMakeAudio() {
        Bundle bundle = new Bundle();
        sendEvent("restart_make_audio", bundle);
    }

    /**
     * Only the feed position is sent, and trackFavorite below does the same.
     */
    public static void dislike(String feedPos) {
        Bundle bundle = new Bundle();
        bundle.putString("position", feedPos);
        sendEvent("dislike", bundle);
    }

    public static void trackFavorite(String feedPos) {
        Bundle bundle = new Bundle();
        bundle.putString("position", feedPos);
        sendEvent("favorite", bundle);
    }

    /**
     * The entrance name goes under the short key pos, not position as in the feed events.
     */
    public static void startMakeAudio(String entranceName) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", entranceName);
        sendEvent("start_make_audio", bundle);
    }

    /**
     * feedPos is written under action and playExitWay under pos, and the event name string is
     * swip_audio_template.
     */
    public static void swipeAudioTemplate(String feedPos, String playExitWay) {
        Bundle bundle = new Bundle();
        bundle.putString("action", feedPos);
        bundle.putString("pos", playExitWay);
        sendEvent("swip_audio_template", bundle);
    }

    /**
     * result is the string success or fail, not a 0/1 int.
     */
    public static void uploadAudio(boolean complete) {
        Bundle bundle = new Bundle();
        bundle.putString("result", complete ? "success" : "fail");
        sendEvent("upload_audio", bundle);
    }

    public static void uploadAudioTemplate() {
        Bundle bundle = new Bundle();
        sendEvent("upload_audio_template", bundle);
    }

    public static void voiceMatchGuideStart() {
        Bundle bundle = new Bundle();
        sendEvent("voice_match_guide_start", bundle);
    }

    public static void voiceMatchGuideStartMatch() {
        Bundle bundle = new Bundle();
        sendEvent("voice_match_guide_start_match", bundle);
    }

    /**
     * has_card is sent here as the string "1" or "0", whereas voiceMatchDislike and voiceMatchLike
     * send has_card as an int.
     */
    public static void voiceMatchRecordChange(boolean hasCard, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("has_card", hasCard ? "1" : "0");
        bundle.putString("card_id", id);
        sendEvent("voice_match_record_change", bundle);
    }

    public static void audioPlaydetailFromPlayer() {
        Bundle bundle = new Bundle();
        sendEvent("audio_playdetail_from_player", bundle);
    }

    /**
     * showAvatar fills is_logined and hasSignature fills has_card, both as 0/1 ints. isCard picks
     * method "slide" or "click". cardId goes under target_user and otherUserId under
     * audio_card_id.
     */
    public static void voiceMatchDislike(boolean showAvatar, boolean hasSignature, boolean isCard, String cardId, String otherUserId) {
        Bundle bundle = new Bundle();
        bundle.putInt("is_logined", showAvatar ? 1 : 0);
        bundle.putInt("has_card", hasSignature ? 1 : 0);
        bundle.putString("method", isCard ? "slide" : "click");
        bundle.putString("target_user", cardId);
        bundle.putString("audio_card_id", otherUserId);
        sendEvent("voice_match_dislike", bundle);
    }

    /**
     * Builds the same bundle as voiceMatchDislike and differs only in the event name, so any key
     * change there should be matched here.
     */
    public static void voiceMatchLike(boolean showAvatar, boolean hasSignature, boolean isCard, String cardId, String otherUserId) {
        Bundle bundle = new Bundle();
        bundle.putInt("is_logined", showAvatar ? 1 : 0);
        bundle.putInt("has_card", hasSignature ? 1 : 0);
        bundle.putString("method", isCard ? "slide" : "click");
        bundle.putString("target_user", cardId);
        bundle.putString("audio_card_id", otherUserId);
        sendEvent("voice_match_like", bundle);
    }

    /**
     * audio_card_id is added only on success. On failure the bundle carries just time, template_id
     * and result "fail".
     */
    public static void voiceMatchRecordComplete(long duration, String id, boolean success, String otherUserId) {
        Bundle bundle = new Bundle();
        bundle.putLong("time", duration);
        bundle.putString("template_id", id);
        bundle.putString("result", success ? "success" : "fail");
        if (success) {
            bundle.putString("audio_card_id", otherUserId);
        }
        sendEvent("voice_match_record_complete", bundle);
    }

    /**
     * type is sent as an int under reason and params as free text under content.
     */
    public static void voiceMatchReport(int type, String params) {
        Bundle bundle = new Bundle();
        bundle.putInt("reason", type);
        bundle.putString("content", params);
        sendEvent("voice_match_report", bundle);
    }

    public static void voiceMatchUndo() {
        Bundle bundle = new Bundle();
        sendEvent("voice_match_undo", bundle);
    }

    public static void voiceMatchShare() {
        Bundle bundle = new Bundle();
        sendEvent("voice_match_share", bundle);
    }

    /**
     * The flag key here is the camel-case hasCard, unlike the has_card key in the other
     * voice-match events.
     */
    public static void voiceMatchStartRecord(String from, boolean showReward) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putInt("hasCard", showReward ? 1 : 0);
        sendEvent("voice_match_start_record", bundle);
    }

    public static void cancelLikeAudioFromPlayer() {
        Bundle bundle = new Bundle();
        sendEvent("cancel_like_audio_from_player", bundle);
    }

    public static void chatAudioPlay() {
        Bundle bundle = new Bundle();
        sendEvent("chat_audio_play", bundle);
    }

    public static void chooseAudioEffect(String effectName) {
        Bundle bundle = new Bundle();
        bundle.putString("effect_name", effectName);
        sendEvent("choose_audio_effect", bundle);
    }

    public static void chooseAudioImg() {
        Bundle bundle = new Bundle();
        sendEvent("choose_audio_img", bundle);
    }

    /**
     * showTips becomes has_voice 1 or 0.
     */
    public static void clickMyVoiceButton(boolean showTips) {
        Bundle bundle = new Bundle();
        bundle.putInt("has_voice", showTips ? 1 : 0);
        sendEvent("click_my_voice_btn", bundle);
    }

    public static void clickToChooseAudioImg() {
        Bundle bundle = new Bundle();
        sendEvent("click_to_choose_audio_img", bundle);
    }

    /**
     * Sends no event, and url is not read.
     */
    public static void reserved(String url) {
    }

    public static void closeAudioPlayer() {
        Bundle bundle = new Bundle();
        sendEvent("close_audio_player", bundle);
    }

    public static void copyAudioTemplate() {
        Bundle bundle = new Bundle();
        sendEvent("copy_audio_template", bundle);
    }

    public static void likeAudioFromPlayer() {
        Bundle bundle = new Bundle();
        sendEvent("like_audio_from_player", bundle);
    }

    /**
     * length goes as an int under time and endWay as a string under end_way.
     */
    public static void makeAudioDone(int length, String endWay) {
        Bundle bundle = new Bundle();
        bundle.putInt("time", length);
        bundle.putString("end_way", endWay);
        sendEvent("make_audio_done", bundle);
    }

    public static void makeAudioFinish() {
        Bundle bundle = new Bundle();
        sendEvent("make_audio_finish", bundle);
    }

    public static void makeAudioFromFeed() {
        Bundle bundle = new Bundle();
        sendEvent("make_audio_from_feed", bundle);
    }

    public static void makeAudioFromPost() {
        Bundle bundle = new Bundle();
        sendEvent("make_audio_from_post", bundle);
    }

    /**
     * Carries the same feed_id and refresh_id pair as playAudioFromPlayer.
     */
    public static void nextAudioFromPlayer(String refreshId, String feedId) {
        Bundle bundle = new Bundle();
        bundle.putString("feed_id", feedId);
        bundle.putString("refresh_id", refreshId);
        sendEvent("next_audio_from_player", bundle);
    }

    public static void pauseAudioFromFeed() {
        Bundle bundle = new Bundle();
        sendEvent("pause_audio_from_feed", bundle);
    }
}
