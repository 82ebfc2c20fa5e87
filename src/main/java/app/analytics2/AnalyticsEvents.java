/*
 * Static helpers that turn user actions into a named analytics event plus a Bundle of parameters,
 * and pass both to the sendEvent methods inherited from EventTracker. Most helpers build a fresh
 * Bundle, copy their arguments under fixed string keys, and call sendEvent once. The keys often
 * differ from the parameter names. Events without parameters use the one-argument sendEvent form.
 * A few helpers gather more data themselves: the signed-in user's id from UserSession, language
 * codes from LanguageManager, and fields of Feed, Comment and PlayRecord objects. The class
 * declares no fields, so its helpers need no particular call order.
 */
package app.analytics2;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.Comment;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import com.syvano.Feed;
import com.syvano.TGUser;

/**
 * Callers use the static helpers as AnalyticsEvents.logX(...) without creating an instance; every
 * event name passed to sendEvent is a fixed snake_case literal.
 */
public class AnalyticsEvents extends EventTracker {

    public static void logLoginDialogBeginOtp(String src) {
        Bundle bundle = new Bundle();
        // The login-dialog helpers all store their origin under pos, so the begin, submit and
        // success events carry the same key for one dialog source.
        bundle.putString("pos", src);
        sendEvent("login_dialog_begin_otp", bundle);
    }

    //######## 弹框埋点

    public static void logBadgeDialogRes(int result) {
        Bundle args = new Bundle();
        // The dialog result goes out as an int with no range check, so whatever codes the caller
        // uses arrive unchanged.
        args.putInt("res", result);
        sendEvent("badge_dialog_res", args);
    }

    public static void logLoginDialogLoginSuccess(String src) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", src);
        sendEvent("login_dialog_login_success", bundle);
    }

    public static void logBadgeDialogShow(String dataType) {
        Bundle args = new Bundle();
        args.putString("pos", dataType);
        sendEvent("badge_dialog_show", args);
    }

    public static void logLoginDialogSubmitOtp(String src) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", src);
        sendEvent("login_dialog_submit_otp", bundle);
    }

    //######## 注册/账号系统

    public static void logStartApp() {
        // Only the event name is passed here; no Bundle is built for this event.
        sendEvent("start_app");
    }

    public static void logVeryFirstOpen() {
        sendEvent("very_first_open");
    }

    public static void logDay2Open() {
        sendEvent("day2open");
    }

    public static void logOpenAppOutside(String url) {
        Bundle bundle = new Bundle();
        // The key is action even though the argument is a URL, so readers of this event must look
        // under action.
        bundle.putString("action", url);
        sendEvent("open_app_outside", bundle);
    }

    /**
     * 有效邀请促成
     *
     * @param isSuccess
     * @param hostId
     */
    public static void logBoundInviteId(boolean isSuccess, String hostId) {
        Bundle bundle = new Bundle();
        // Success and failure share one event and are told apart by the boolean result; hostId
        // goes under paid_host_id.
        bundle.putBoolean("result", isSuccess);
        bundle.putString("paid_host_id", hostId);
        sendEvent("bound_invite_id", bundle);
    }

    public static void logCommentContainSensitiveWord() {
    }

    /**
     * 点击查看通知
     */
    public static void logClickNotification(String whichtype) {
        Bundle bundle = new Bundle();
        bundle.putString("type", whichtype);
        sendEvent("click_notification", bundle);
    }

    //######## 账号
    public static void logOpenLike() {
        sendEvent("open_like");
    }

    public static void logShowLoginDialog(String pos) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", pos);
        sendEvent("show_login_dialog", bundle);
    }

    public static void logStartInputComment(String type) {
        // A null type is replaced with notify, so pos is never missing; an empty string is kept as
        // is. For example, logStartInputComment(null) sends pos=notify.
        if (type == null) {
            type = "notify";
        }
        Bundle bundle = new Bundle();
        bundle.putString("pos", type);
        sendEvent("start_input_comment", bundle);
    }

    //######## 发现tab

    public static void logFollow(String from) {
        Bundle bundle = new Bundle();
        // This uses the same pos key as logUnfollow, so both events record the originating screen
        // the same way.
        bundle.putString("pos", from);
        sendEvent("follow", bundle);
    }

    public static void logUnfollow(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", from);
        sendEvent("unfollow", bundle);
    }

    /**
     * 批量关注
     *
     * @param count
     */
    public static void logBatchFollow(int count) {
        Bundle bundle = new Bundle();
        // count is sent as given, with no check, so zero or negative values reach the event
        // unchanged.
        bundle.putInt("count", count);
        sendEvent("batch_follow", bundle);
    }

    public static void logShowBatchFollow() {
        sendEvent("show_batch_follow");
    }

    public static void logShowRecFollow() {
        sendEvent("show_rec_follow");
    }

    public static void logFollowRecFollow() {
        sendEvent("follow_rec_follow");
    }

    public static void logChangeRecFollow() {
        sendEvent("change_rec_follow");
    }

    public static void logCloseStatusConfirm(boolean res, String dataType) {
        Bundle bundle = new Bundle();
        // dataType is stored under source, not pos, matching logShowStatus and logClickFollowTab.
        bundle.putBoolean("res", res);
        bundle.putString("source", dataType);
        sendEvent("close_status_confirm", bundle);
    }

    public static void logShowStatus(boolean dotShow, int newPhotoCount, int newVideoCount, String dataType) {
        Bundle bundle = new Bundle();
        // dotShow is stored under is_first_time. The two media counts are ints, so a count of zero
        // is still sent rather than left out.
        bundle.putBoolean("is_first_time", dotShow);
        bundle.putInt("new_image_num", newPhotoCount);
        bundle.putInt("new_video_num", newVideoCount);
        bundle.putString("source", dataType);
        sendEvent("show_status", bundle);
    }

    /**
     * @param pause_ms
     * @param id
     * @param seqID
     * @param cached
     * @param pos
     */
    public static void logPlayVideo(long pause_ms, String id, long seqID, boolean cached, String pos) {
        Bundle bundle = new Bundle();
        // pause_ms goes under time_ms, and seqID goes under feed_seq_id, the same key that the
        // other feed and video events fill.
        bundle.putLong("time_ms", pause_ms);
        bundle.putString("id", id);
        bundle.putBoolean("cached", cached);
        bundle.putLong("feed_seq_id", seqID);
        bundle.putString("pos", pos);
        sendEvent("play_video", bundle);
    }

    public static void logClickPlayVideo(String sessionId, long feedSeqId, String autoRefresh, String pos) {
        Bundle bundle = new Bundle();
        // sessionId is stored under id, and the String autoRefresh under refresh_id, the key that
        // logClickImage and logVideoLoading fill from Feed.refreshId.
        bundle.putString("id", sessionId);
        bundle.putLong("feed_seq_id", feedSeqId);
        bundle.putString("refresh_id", autoRefresh);
        bundle.putString("pos", pos);
        sendEvent("click_play_video", bundle);
    }

    public static void logReplayVideo() {
        sendEvent("replay_video");
    }

    public static void logVideoFullscreenPlay() {
        sendEvent("video_fullscreen_play");
    }

    public static void logClickFlag(boolean longClick) {
        Bundle bundle = new Bundle();
        // is_longClick is the same flag key used by logClickShare, logClickComment and
        // logClickLike.
        bundle.putBoolean("is_longClick", longClick);
        sendEvent("click_flag", bundle);
    }

    public static void logSubmitCommentFlag(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("reason", type);
        sendEvent("submit_comment_flag", bundle);
    }

    public static void logSubmitFlag() {
        sendEvent("submit_flag");
    }

    public static void logSearch(String keyword) {
        Bundle bundle = new Bundle();
        // The raw keyword is sent even when null or empty, unlike logCommentSearchGif, which drops
        // empty keywords.
        bundle.putString("keyword", keyword);
        sendEvent("search", bundle);
    }

    public static void logClickSearch() {
        sendEvent("click_search");
    }

    public static void logOpenVideoGallery(String type) {
    }

    public static void logOpenWebView(String pos) {
    }

    public static void logPlayDetail(String val) {
        Bundle bundle = new Bundle();
        bundle.putString("type", val);
        sendEvent("play_detail", bundle);
    }

    //######## feed

    public static void logVisitUserPage(String from) {
        Bundle bundle = new Bundle();

        // Only the origin is sent under from; no user id is attached to this event.
        bundle.putString("from", from);


        sendEvent("visit_user_page", bundle);
    }

    public static void logCheckInShow(String checkInId, boolean hasCheckedIn) {
        Bundle bundle = new Bundle();

        // In all four check-in helpers, hasCheckedIn is stored under has_login, and checkInId
        // under check_in_id, so show, data, check_in and return events share both keys.
        bundle.putString("check_in_id", checkInId);
        bundle.putBoolean("has_login", hasCheckedIn);
        sendEvent("check_in_show", bundle);
    }

    public static void logCheckInData(String checkInId, boolean hasCheckedIn) {
        Bundle bundle = new Bundle();

        bundle.putString("check_in_id", checkInId);
        bundle.putBoolean("has_login", hasCheckedIn);
        sendEvent("check_in_data", bundle);
    }

    public static void logCheckIn(String checkInId, boolean hasCheckedIn, boolean whatsAppInstalled) {
        Bundle bundle = new Bundle();

        bundle.putString("check_in_id", checkInId);
        bundle.putBoolean("has_login", hasCheckedIn);
        // Only the check_in event adds install_whatsapp.
        bundle.putBoolean("install_whatsapp", whatsAppInstalled);
        sendEvent("check_in", bundle);
    }

    public static void logCheckInReturn(String checkInId, boolean hasCheckedIn) {
        Bundle bundle = new Bundle();

        bundle.putString("check_in_id", checkInId);
        bundle.putBoolean("has_login", hasCheckedIn);
        sendEvent("check_in_return", bundle);
    }

    public static void logStatusImpression(String statusId, int position, String tagName) {
        Bundle bundle = new Bundle();

        // statusId goes under type and the int position under pos, so pos is an int here while
        // most other events send it as a String.
        bundle.putString("type", statusId);
        bundle.putInt("pos", position);
        bundle.putString("name", tagName);
        sendEvent("status_impression", bundle);
    }

    public static void logDownloadStatus(String pos) {
        Bundle bundle = new Bundle();

        // The argument named pos is stored under type, not pos.
        bundle.putString("type", pos);
        sendEvent("download_status", bundle);
    }

    public static void logChooseCloseStatus() {
        sendEvent("choose_close_status");
    }

    public static void logShowCloseStatus() {
        sendEvent("show_close_status");
    }

    public static void logChooseMedia(String isVideo) {
        Bundle bundle = new Bundle();

        // The argument is a String despite its name, and it is stored under type.
        bundle.putString("type", isVideo);
        sendEvent("choose_media", bundle);
    }

    public static void logChooseMediaFolder() {
        sendEvent("choose_media_folder");
    }

    public static void logChangeMediaFolder() {
        sendEvent("change_media_folder");
    }

    public static void logUpdateUserAvatar() {
        sendEvent("update_user_avatar");
    }

    public static void logUpdateUserProfile() {
        sendEvent("update_user_profile");
    }

    public static void logOpenDiscovery(String pos) {
    }

    public static void logShareProfile(String from) {
        Bundle bundle = new Bundle();

        // from is stored under type.
        bundle.putString("type", from);
        sendEvent("share_profile", bundle);
    }

    public static void logShareReturn(String key, boolean isCallback, long cost, String value) {
        Bundle bundle = new Bundle();
        // Argument order and keys differ: key goes to pos, isCallback to result, cost to
        // return_time, and value to platform.
        bundle.putBoolean("result", isCallback);
        bundle.putLong("return_time", cost);
        bundle.putString("pos", key);
        bundle.putString("platform", value);
        sendEvent("share_return", bundle);
    }

    public static void logShareStatus() {
        sendEvent("share_status");
    }

    public static void logClickFollowTab(String dataType) {
        Bundle bundle = new Bundle();
        bundle.putString("source", dataType);
        sendEvent("click_follow_tab", bundle);
    }

    public static void logFreshRequest(String hour, boolean autoRefresh) {
        Bundle bundle = new Bundle();
        // hour is stored under pos. Both language values are read from the LanguageManager
        // singleton when the call runs, so the event carries the settings current at that moment.
        bundle.putString("pos", hour);
        bundle.putBoolean("autorefresh", autoRefresh);
        bundle.putString("lang", LanguageManager.getInstance().getLanguageCode());
        bundle.putString("ui_lang", LanguageManager.getInstance().getEffectiveLanguage());
        sendEvent("fresh_request", bundle);
    }

    public static void logFreshResponse(int count, long responseTime, String eventType) {
        Bundle bundle = new Bundle();
        // responseTime goes under request_time and eventType under pos, the same pos key that
        // logFreshRequest fills.
        bundle.putInt("count", count);
        bundle.putLong("request_time", responseTime);
        bundle.putString("pos", eventType);
        sendEvent("fresh_response", bundle);
    }

    public static void logClickTrendingTab(String src) {
        Bundle bundle = new Bundle();
        bundle.putString("source", src);
        sendEvent("click_trending_tab", bundle);
    }

    public static void logClickMainTab(String name, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("from", from);
        sendEvent("click_main_tab", bundle);
    }

    /**
     * A jump (skip) from one place to another, e.g. from a push to the notifications.
     */
    public static void skipEventLogD(String from, String to) {
        Bundle bundle = new Bundle();
        // The event name is the bare word skip; the two endpoints keep keys named like their
        // parameters.
        bundle.putString("from", from);
        bundle.putString("to", to);
        sendEvent("skip", bundle);
    }

    public static void logClickCpRanking() {
        // An empty Bundle is passed explicitly here, while other parameterless events such as
        // logClickRecentVisit use the one-argument form.
        sendEvent("click_cp_ranking", new Bundle());
    }

    public static void logClickRecentVisit() {
        sendEvent("click_recent_visit");
    }

    public static void logClickCreatePhotoButton() {
        sendEvent("click_create_photo_button");
    }

    public static void logClickCreateMediaButton() {
        sendEvent("click_create_media_button");
    }

    public static void logClickTopUser() {
        sendEvent("click_top_user");
    }

    public static void logClickChatroomRecord(String pos) {
        Bundle bundle = new Bundle();
        bundle.putString("from", pos);
        sendEvent("click_chatroom_record", bundle);
    }

    public static void logDeleteFeed() {
        sendEvent("delete_feed");
    }

    public static void logDeleteComment() {
        sendEvent("delete_comment");
    }

    public static void logPostStatus() {
        sendEvent("post_status");
    }

    public static void logPostCompleted(long take) {
        Bundle bundle = new Bundle();
        // take is stored under spent_time, the key the upload success and failure events also use
        // for duration.
        bundle.putLong("spent_time", take);
        sendEvent("post_completed", bundle);
    }

    public static void logClickProfileBadge(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        sendEvent("click_profile_badge", bundle);
    }

    //######## 贵族

    public static void logEnterNoblePage(String entry) {
        Bundle bundle = new Bundle();
        // The entry point is stored under pos.
        bundle.putString("pos", entry);
        sendEvent("enter_noble_page", bundle);
    }

    public static void logBuyNoble(String type, String buyType) {
        Bundle bundle = new Bundle();
        // type goes under noble_type and buyType under buy_type.
        bundle.putString("noble_type", type);
        bundle.putString("buy_type", buyType);
        sendEvent("buy_noble", bundle);
    }

    //########## 用户频道
    public static void logClickImage(Feed feed, String from) {
        // The session user is dereferenced without a null check, so a user must be signed in. feed
        // is also used directly, unlike logVideoLoading, which returns on a null feed.
        TGUser user = UserSession.getSession().getUser();
        String mId = user.id;

        Bundle bundle = new Bundle();
        // feed_seq_id and refresh_id come from the Feed, while user_id is the session user's id,
        // not the feed author's.
        bundle.putLong("feed_seq_id", feed.seqId);
        bundle.putString("refresh_id", feed.refreshId);
        bundle.putString("pos", from);
        bundle.putString("user_id", mId);
        sendEvent("click_image", bundle);
    }

    /**
     * logvideoLoading
     *
     * @param feed
     * @param loadedMS
     */
    public static void logVideoLoading(Feed feed, long loadedMS) {
        // A null feed sends nothing.
        if (feed == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // feedId goes under id and loadedMS under end_time.
        bundle.putString("id", feed.feedId);
        bundle.putLong("end_time", loadedMS);
        bundle.putLong("feed_seq_id", feed.seqId);
        bundle.putString("refresh_id", feed.refreshId);
        sendEvent("video_loading", bundle);
    }

    /**
     * 看视频
     */
    public static void logVideoPlayTime(PlayRecord playRecord) {
        // A null record sends nothing.
        if (playRecord == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Fields are copied as they stand. timeMs and percent hold what PlayRecord.finish
        // computed, and stay at zero if finish was not called first. payload and createdAt are not
        // sent.
        bundle.putString("id", playRecord.id);
        bundle.putLong("time_ms", playRecord.timeMs);
        bundle.putFloat("percent", playRecord.percent);
        bundle.putLong("total_time", playRecord.totalTime);
        bundle.putLong("end_time", playRecord.endTime);
        bundle.putLong("start_time", playRecord.startTime);
        bundle.putString("end_reason", playRecord.endReason);
        bundle.putLong("feed_seq_id", playRecord.feedSeqId);
        bundle.putString("refresh_id", playRecord.refreshId);
        bundle.putString("pos", playRecord.pos);

        sendEvent("video_play_time", bundle);
    }

    public static void logVideoAd(String id, String pos) {

    }

    public static void logEnterProfileContribution() {
        sendEvent("enter_profile_contribution");
    }

    public static void logDownloadVideo(String action, String pos) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("pos", pos);
        sendEvent("download_video", bundle);
    }


    public static void logClickCreateButton(String src) {
        Bundle bundle = new Bundle();
        // A null or empty src leaves out position entirely instead of sending an empty value, but
        // the event is still sent with an empty Bundle. For example, logClickCreateButton("")
        // sends click_create_button with no keys.
        if (!TextUtils.isEmpty(src)) {
            bundle.putString("position", src);
        }
        sendEvent("click_create_button", bundle);
    }

    public static void logCancelCreateButton(String src) {
        Bundle bundle = new Bundle();
        // This follows the same omission rule as logClickCreateButton.
        if (!TextUtils.isEmpty(src)) {
            bundle.putString("position", src);
        }
        sendEvent("cancel_create_button", bundle);
    }

    public static void logEnterChooseTagPage(String mediaType) {
        Bundle bundle = new Bundle();
        bundle.putString("media_type", mediaType);
        sendEvent("enter_choose_tag_page", bundle);
    }

    public static void logAddImgSticker(String resId) {
        Bundle bundle = new Bundle();
        bundle.putString("res_id", resId);
        sendEvent("add_img_sticker", bundle);
    }

    public static void logTextStickerColor(String color) {
        Bundle bundle = new Bundle();
        bundle.putString("color", color);
        sendEvent("text_sticker_color", bundle);
    }

    public static void logAddTextSticker(String text) {
        Bundle bundle = new Bundle();
        // The full sticker text is sent unmodified.
        bundle.putString("text", text);
        sendEvent("add_text_sticker", bundle);
    }

    //#####添加feed广告
    public static void logFeedAdImpression(int chatroom) {
        Bundle bundle = new Bundle();
        // chatroom is stored as an int under chatroom_num.
        bundle.putInt("chatroom_num", chatroom);
        sendEvent("feed_ad_impression", bundle);
    }

    public static void logBannedComment() {
        Bundle bundle = new Bundle();
        // An empty Bundle built here is passed, rather than using the one-argument form.
        sendEvent("banned_comment", bundle);
    }

    public static void logCancelBannedComment(String showing) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", showing);
        sendEvent("cancel_banned_comment", bundle);
    }

    //########## 点击banner
    public static void logBannerClick(String banId, String banType, String banPos) {
        Bundle bundle = new Bundle();
        // Click and impression use the same three keys, so events for one banner can be matched on
        // id, type and pos.
        bundle.putString("id", banId);
        bundle.putString("type", banType);
        bundle.putString("pos", banPos);
        sendEvent("banner_click", bundle);
    }

    public static void logBannerImpression(String banId, String banType, String banPos) {
        Bundle bundle = new Bundle();
        bundle.putString("id", banId);
        bundle.putString("type", banType);
        bundle.putString("pos", banPos);
        sendEvent("banner_impression", bundle);
    }

    //##########app 评分
    public static void logAppScore(int ratingdialogShowResult, boolean feedback, boolean gpLinkResult) {
        Bundle bundle = new Bundle();
        // The first int goes under score; feedback and gp are independent booleans sent alongside
        // it.
        bundle.putInt("score", ratingdialogShowResult);
        bundle.putBoolean("feedback", feedback);
        bundle.putBoolean("gp", gpLinkResult);
        sendEvent("app_score", bundle);
    }

    //########## 屏蔽用户
    public static void logBlockUser(String blockUserId) {
        Bundle bundle = new Bundle();

        // pos is fixed to mine whatever the caller does, so every event from this helper reports
        // the same origin.
        bundle.putString("pos", "mine");
        bundle.putString("blocked_user_id", blockUserId);

        sendEvent("block_user", bundle);
    }

    public static void logCancelBlockUser(String eventType) {
        Bundle bundle = new Bundle();
        // eventType is stored under pos.
        bundle.putString("pos", eventType);
        sendEvent("cancel_block_user", bundle);
    }

    public static void logClickPubAccount(String accountName) {
        Bundle bundle = new Bundle();
        bundle.putString("account_name", accountName);
        sendEvent("click_pub_account", bundle);
    }

    public static void logClickMessageInPubAccount(String accountName, String messageType, String target) {
        Bundle bundle = new Bundle();
        bundle.putString("account_name", accountName);
        bundle.putString("message_type", messageType);
        bundle.putString("target", target);
        sendEvent("click_message_in_pub_account", bundle);
    }

    public static void logShareTag() {
        sendEvent("share_tag", new Bundle());
    }

    public static void logFeedtagTag() {
        sendEvent("feedtag_tag", new Bundle());
    }

    public static void logShareBadge(int id) {
        Bundle bundle = new Bundle();
        // The badge id is an int here, unlike the String ids in most other events.
        bundle.putInt("id", id);
        sendEvent("share_badge", bundle);
    }

    public static void logClickBadgeDetail(int bid, int oldlv) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", bid);
        // oldlv, an int, is stored under pos.
        bundle.putInt("pos", oldlv);
        sendEvent("click_badge_detail", bundle);
    }

    public static void logClickBadgeWear() {
        Bundle bundle = new Bundle();
        sendEvent("click_badge_wear", bundle);
    }

    public static void logChangeBadgeSuccess() {
        Bundle bundle = new Bundle();
        sendEvent("change_badge_success", bundle);
    }

    /**
     * @param isLongClick          是否长按
     * @param layoutTypeTag        点击的具体位置
     * @param isVideoClickFromPath 视频播放完成后，点击的分享按钮
     * @param platform             平台类型
     */
    public static void logClickShare(String layoutTypeTag, boolean isLongClick, boolean isVideoClickFromPath, String platform) {
        Bundle bundle = new Bundle();
        // Parameter order differs from the Javadoc order: layoutTypeTag comes first and goes under
        // pos, and isVideoClickFromPath goes under video_finish_click.
        bundle.putBoolean("is_longClick", isLongClick);
        bundle.putBoolean("video_finish_click", isVideoClickFromPath);
        bundle.putString("pos", layoutTypeTag);
        bundle.putString("platform", platform);
        sendEvent("click_share", bundle);
    }

    public static void logExploreBillboardTag(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        sendEvent("explore_billboard_tag", bundle);
    }


    //post发布打点

    public static void logUploadPostFailed(String failedReason, long fileSize, long dur) {
        Bundle bundle = new Bundle();
        // The put calls sit inside the try block and sendEvent comes after it, so the event is
        // sent even if a put throws, carrying whatever keys were set before that.
        try {
            bundle.putString("type", failedReason);
            // fileSize is stored as given under size_kb, with no unit conversion here.
            bundle.putLong("size_kb", fileSize);
            bundle.putLong("spent_time", dur);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent("upload_post_failed", bundle);
    }

    public static void logUploadPostSucceed(String postId, long fileSize, long dur) {
        Bundle bundle = new Bundle();
        try {
            // The success event stores postId under type, the key that holds the failure reason in
            // logUploadPostFailed.
            bundle.putString("type", postId);
            bundle.putLong("size_kb", fileSize);
            bundle.putLong("spent_time", dur);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent("upload_post_succeed", bundle);
    }

    public static void logClickFeedTag(String tag_name) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag_name);
        sendEvent("click_feed_tag", bundle);
    }

    public static void logInviteFriendContact() {
        // Each invite helper reads the session user's id when it runs and dereferences getUser()
        // without a null check, so a user must be present.
        String userId = UserSession.getSession().getUser().id;
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        sendEvent("invite_friend_contact", bundle);
    }

    public static void logInviteFriendOthers() {
        String userId = UserSession.getSession().getUser().id;
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        sendEvent("invite_friend_others", bundle);
    }

    public static void logOpenInviteFriend() {
        String userId = UserSession.getSession().getUser().id;
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        sendEvent("open_invite_friend", bundle);
    }

    public static void logCategoryRequest(String lang, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("lang", lang);
        bundle.putString("reason", reason);
        sendEvent("category_request", bundle);
    }

    public static void logCategoryResponse(String lang, String reason, long requestTime) {
        Bundle bundle = new Bundle();
        bundle.putString("lang", lang);
        bundle.putString("reason", reason);
        // requestTime is the only extra key on the response; lang and reason match
        // logCategoryRequest.
        bundle.putLong("request_time", requestTime);
        sendEvent("category_response", bundle);
    }

    public static void logSettingToggleStatus(boolean res) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("res", res);
        sendEvent("setting_toggle_status", bundle);
    }

    public static void logCommentLoadGifTrending(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        sendEvent("comment_load_gif_trending", bundle);
    }

    public static void logCommentSearchGif(String keyword) {
        // A null or empty keyword sends nothing.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Bundle bundle = new Bundle();
        // res_length is keyword.length(), the number of UTF-16 chars; for cat it is 3.
        bundle.putInt("res_length", keyword.length());
        bundle.putString("keyword", keyword);
        sendEvent("comment_search_gif", bundle);
    }

    public static void logClickComment(boolean isLongClick, String pos) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_longClick", isLongClick);
        bundle.putString("pos", pos);
        sendEvent("click_comment", bundle);
    }

    // the bundle is built but not sent
    public static void logClickCommentItem(String commentId, String commentText, String postId, String commentUid) {
        Bundle bundle = new Bundle();
        bundle.putString("comment_id", commentId);
        bundle.putString("comment_text", commentText);
        bundle.putString("post_id", postId);
        bundle.putString("comment_uid", commentUid);
    }

    public static void logClickLike(String pos, String type, String postId, String postOwnerUid, boolean isCancel, boolean isLongClick) {
        Bundle bundle = new Bundle();
        // isCancel and isLongClick are both sent as booleans, so one click_like event name covers
        // every combination of the two flags.
        bundle.putString("type", type);
        bundle.putString("post_id", postId);
        bundle.putString("post_owner_uid", postOwnerUid);
        bundle.putBoolean("is_cancel", isCancel);
        bundle.putBoolean("is_longClick", isLongClick);
        bundle.putString("pos", pos);
        sendEvent("click_like", bundle);
    }

    /**
     * 评论行为打点
     *
     * @param comment
     * @param from
     * @param feedId
     */
    public static void logSubmitComment(Comment comment, @Nullable String from, String feedId) {
        Bundle bundle = new Bundle();
        // comment, its content and its feed are dereferenced without null checks, so all three
        // must be non-null. length counts the characters of content even for gif comments.
        String content = comment.content;
        bundle.putInt("length", content.length());
        bundle.putString("post_id", comment.feed.feedId);
        bundle.putString("post_owner_uid", comment.feed.getAuthorId());
        // A non-null key marks a gif: key.name replaces the text and comment_type becomes gif;
        // otherwise content is sent with type text. For example, a null key and content hi give
        // comment_text hi, comment_type text and length 2.
        bundle.putString("comment_text", comment.key != null ? comment.key.name : comment.content);
        bundle.putString("comment_type", comment.key != null ? "gif" : "text");
        // pos carries the feedId argument, or notify when it is null, the same default as
        // logStartInputComment; post_id above comes from comment.feed instead.
        bundle.putString("pos", feedId == null ? "notify" : feedId);
        // from may be null; null or empty leaves out comment_source.
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("comment_source", from);
        }
        sendEvent("submit_comment", bundle);
    }
}
