/*
 * Exposes app navigation to web pages through JsBridge methods, and to the rest of the app through
 * EventBus handlers. Most handlers rebuild a JSON parameter object and call the same bridge
 * methods with a null callback. Actions that need an Activity use the weakly held activity stored
 * by updateResumedActivity, and return early when it is gone. Other actions post ShareTarget
 * events, route through ARouter or call manager singletons. register must run before either path
 * delivers anything. Links produced inside the app go to DeepLinkManager as VIEW intents flagged
 * so that outside-open tracking skips them.
 */
package com.share.max.mvp.main.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brivotec.chat.create.CreateChatRoomActivity;
import com.brivotec.domain.Family;
import com.brivotec.user.domain.User;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.feedback.FeedbackActivity;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.TagFeedsActivity;
import com.share.max.mvp.user.profile.UserSettingActivity;
import com.syvano.CateTag;
import com.syvano.ChoosePhotoActivity;
import com.syvano.TogoCameraActivity;

import app.chat.analytics.EventTracker;
import audio.AudioManager2;
import app.push.model.PushMessage;
import app.push.model.StatusInfo;
import app.push.model.TitledText;
import app.chatroom.gamedialogs.ChatGameLauncher;
import app.chat.websocket.WebSocketStatusManager;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chat.support.LegacyRouter;
import app.deeplink2.DeepLinkManager;
import jsbridge.JsCallback;
import app.common.jsbridge.core.JsBridge;
import app.common.jsbridge.core.JsBridgeMethod;
import app.recharge.RechargeLauncher;
import app.store.StoreManager;
import app.store.ToolCategory;
import e.u.ui.JsonBuilder;
import app.chat.model.ShareTarget;
import app.deeplink.DeeplinkEvent;
import app.share.refresh.ShareFeedController;
import app.config3.DynamicConfig;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONObject;

public class DlinkBridgeGoldKnife {
    /**
     * Created lazily in getInstance under the class lock, so every caller shares one instance.
     */
    public static DlinkBridgeGoldKnife sGoldKnife;

    /**
     * Held weakly so a finished Activity can still be collected. It stays null until
     * updateResumedActivity is first called.
     */
    public WeakReference<Activity> mResumedActivityRef;

    public static synchronized DlinkBridgeGoldKnife getInstance() {
        if (sGoldKnife == null) {
            sGoldKnife = new DlinkBridgeGoldKnife();
        }

        return sGoldKnife;
    }

    private AppCompatActivity getResumedActivity() {
        // Callers check isHostNull first, because the weak reference may be unset or already
        // cleared.
        return (AppCompatActivity) mResumedActivityRef.get();
    }

    public static void fireCallback(JsCallback callback) {
        // Sends an empty JSON object, for actions where the page only needs to know that they
        // succeeded.
        fireCallback(callback, new JSONObject());
    }

    public static void fireCallback(JsCallback callback, JSONObject jsonObject) {
        // Event-driven calls pass a null callback, so for them this method does nothing.
        if (callback != null && jsonObject != null) {
            callback.finish(jsonObject);
        }
    }

    /**
     * Both helpers tolerate null params. getBoolean yields false and getString yields an empty
     * string, which matches what optBoolean and optString return for a missing key.
     */
    private boolean getBoolean(JSONObject params, String key) {
        return params != null && params.optBoolean(key);
    }

    private String getString(JSONObject params, String key) {
        return params != null ? params.optString(key) : "";
    }

    /**
     * Extra key set on intents built by mockDeepLinkAction. logOpenAppFromOutside reads it to skip
     * tracking.
     */
    public static final String IS_MOCK_LINK = "is_mock_link";

    private boolean isHostNull() {
        return mResumedActivityRef == null || mResumedActivityRef.get() == null;
    }

    @JsBridgeMethod(name = "openDeepLink")
    public void openDeeplink(JSONObject params, JsCallback callback) {
        if (isHostNull()) {
            return;
        }
        String url = getString(params, "link");
        if (!TextUtils.isEmpty(url)) {
            // The link is not parsed here; it goes to DeepLinkManager as a flagged VIEW intent.
            mockDeepLinkAction(url);
        }
    }

    @JsBridgeMethod(name = "openFeed")
    public void openFeed(JSONObject params, JsCallback callback) {
        String feedId = getString(params, "feedId");
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        // No host check is needed, because opening is left to whichever subscriber handles the
        // posted ShareTarget. The feed id travels in title.
        FloatWindowManager.getInstance().minimizeIfNeeded();
        ShareTarget target = ShareTarget.create(257);
        target.title = feedId;
        EventBus.getDefault().post(target);
    }

    @JsBridgeMethod(name = "openWebView")
    public void openWebView(JSONObject params, JsCallback callback) {
        if (isHostNull()) {
            return;
        }
        String url = getString(params, "url");
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(url)) {
                // Decoding first lets the lang and vcode patterns match parameters that arrived
                // percent-encoded.
                url = URLDecoder.decode(url);
            }
            // The word-boundary patterns only rewrite keys that are already present. For example,
            // ...?lang=en&vcode=1 becomes ...?lang=<current code>&vcode=2601, while a URL without
            // these keys is left unchanged.
            url = url.replaceAll("\\blang=\\w*", "lang=" + LanguageManager.getInstance().getLanguageCode());
            url = url.replaceAll("\\bvcode=\\w*", "vcode=2601");

            TGBrowserActivity.start(getResumedActivity(), url);
        }
    }

    @JsBridgeMethod(name = "openTab")
    public void openTab(JSONObject params, JsCallback callback) {
        String tab = getString(params, "tab");
        if (!TextUtils.isEmpty(tab)) {
            // The tab event is posted even when there is no host to bring MainActivity forward.
            // The tab name travels in url.
            FloatWindowManager.getInstance().minimizeIfNeeded();
            if (!isHostNull()) {
                MainActivity.start(getResumedActivity());
            }
            ShareTarget target = ShareTarget.create(261);
            target.url = tab;
            EventBus.getDefault().post(target);
        }
    }

    @JsBridgeMethod(name = "openTagDetail")
    public void openTagDetail(JSONObject params, JsCallback callback) {
        if (isHostNull()) {
            return;
        }
        String id = getString(params, "tagId");
        if (!TextUtils.isEmpty(id)) {
            // Only the id is known here, so the tag name is left empty.
            CateTag tag = new CateTag(id, "");
            TagFeedsActivity.start(getResumedActivity(), null, tag);
        }
    }

    @JsBridgeMethod(name = "openFamilyPage")
    public void openFamilyPage(JSONObject params, JsCallback callback) {
        String id = params.optString("id");
        Postcard postcard;
        // A missing or empty id opens family creation. Otherwise the detail page receives a Family
        // holding only the id.
        if (TextUtils.isEmpty(id)) {
            postcard = ARouter.getInstance().build("/family/create");
        } else {
            Family family = new Family();
            family.setFamilyId(id);
            postcard = ARouter.getInstance().build("/family/detail")
                    .withParcelable("mFamily", family)
                    .withString("from", "family_ranking");
        }
        postcard.navigation();
    }

    @JsBridgeMethod(name = "openProfile")
    public void openProfile(JSONObject params, JsCallback callback) {
        String userId = getString(params, "userId");
        String where = getString(params, "where");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Inside a room, the floating window shows the user and no event is posted.
        if (getBoolean(params, "in_room")) {
            FloatWindowManager.getInstance().showUserDetail(userId);
            return;
        }
        // For the signed-in user's own id, the main screen is brought up before the event is
        // posted. In both cases subtitle carries the user id and extra carries the origin.
        if (UserSession.getInstance().isCurrentUser(userId)) {
            FloatWindowManager.getInstance().minimizeIfNeeded();
            if (!isHostNull()) {
                MainActivity.start(getResumedActivity());
            }
        }
        ShareTarget target = ShareTarget.create(258);
        target.subtitle = userId;
        target.extra = where;

        EventBus.getDefault().post(target);
    }

    @JsBridgeMethod(name = "getUserInfo")
    public void getUserInfo(JSONObject params, JsCallback callback) {
        User user = UserSession.getInstance().getCurrentUser();
        // Fields come from the current session, the dynamic config and the language setting. The
        // page receives them nested under a result key.
        JSONObject result = JsonBuilder.newBuilder()
                .put("avatar", user.email)
                .put("userName", user.nickname)
                .put("userId", user.id)
                .put("group", DynamicConfig.getInstance().getGroup())
                .put("lang", LanguageManager.getInstance().getLanguageCode())
                .put("accountType", user.accountType)
                .build();
        JSONObject wrapper = JsonBuilder.newBuilder()
                .put("result", result)
                .build();
        fireCallback(callback, wrapper);
    }

    @JsBridgeMethod(name = "enterChatRoom")
    public void enterRoom(JSONObject params, JsCallback callback) {
        String roomId = getString(params, "roomId");
        if (!TextUtils.isEmpty(roomId)) {
            // An absent origin is replaced with a fixed default before posting. label carries the
            // room id.
            String where = params.optString("where");
            if (TextUtils.isEmpty(where)) {
                where = "unknow";
            }
            ShareTarget target = ShareTarget.create(260);
            target.label = roomId;
            target.extra = where;
            EventBus.getDefault().post(target);
        }
    }

    @JsBridgeMethod(name = "getRoomInfo")
    public void getRoomInfo(JSONObject params, JsCallback callback) {
        JSONObject info;
        // Any failure, including a null or malformed room string, falls back to an empty object,
        // so a given callback always fires.
        try {
            String roomString = FloatWindowManager.getInstance().getRoomString();
            info = new JSONObject(roomString);
        } catch (Exception e) {
            info = new JSONObject();
        }
        fireCallback(callback, info);
    }

    @JsBridgeMethod(name = "onSocketSend")
    public void sendSocket(JSONObject params, JsCallback callback) {
        // Passes the page's parameters through unchanged and fires no callback.
        WebSocketStatusManager.getInstance().handleMessage(params);
    }

    @JsBridgeMethod(name = "playSvga")
    public void playSvga(JSONObject params, JsCallback callback) {
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only the presence of url is checked; the whole params object is forwarded.
        FloatWindowManager.getInstance().sendModeData(params);
    }

    @JsBridgeMethod(name = "clickPostPhoto")
    public void clickPostPhoto(JSONObject params, JsCallback callback) {
        if (isHostNull()) {
            return;
        }
        TogoCameraActivity.start(getResumedActivity(), null);
    }

    @JsBridgeMethod(name = "clickPostBtn")
    public void clickPostBtn(JSONObject params, JsCallback callback) {
        // Needs no host, because a subscriber to the posted ShareTarget acts on it.
        EventBus.getDefault().post(ShareTarget.create(262));
    }

    @JsBridgeMethod(name = "clickPostAudio")
    public void clickPostAudio(JSONObject params, JsCallback callback) {
        if (isHostNull()) {
            return;
        }
        AudioManager2.getService().startAudio(getResumedActivity());
    }

    @JsBridgeMethod(name = "clickPostImage")
    public void clickPostImage(JSONObject params, JsCallback callback) {
        if (isHostNull()) {
            return;
        }
        ChoosePhotoActivity.start(getResumedActivity());
    }

    @JsBridgeMethod(name = "shareApk")
    public void shareApk(JSONObject params, JsCallback callback) {
        if (isHostNull()) {
            return;
        }
        // Missing keys produce File objects built from empty paths. The callback fires only when
        // sharing reports success.
        File apkFile = new File(getString(params, "filePath"));
        File imageFile = new File(getString(params, "imagePath"));
        String text = getString(params, "shareText");
        new ShareFeedController().shareFile(getResumedActivity(), apkFile, imageFile, text, new ShareFeedController.ShareResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    DlinkBridgeGoldKnife.fireCallback(callback);
                }
            }
        });
    }

    @JsBridgeMethod(name = "shareMediaText")
    public void shareImageText(JSONObject params, JsCallback callback) {
        if (isHostNull()) {
            return;
        }

        String shareText = getString(params, "shareText");
        String filePath = getString(params, "filePath");
        String postId = getString(params, "imgUrl");
        boolean isRoom = getBoolean(params, "is_room");
        // The imgUrl value is passed as postId next to the file. Only a successful result fires
        // the callback.
        new ShareFeedController().shareChatRoom(getResumedActivity(), shareText, new File(filePath), postId, isRoom, (result -> {
            if (result) {
                fireCallback(callback);
            }
        }));
    }

    public void updateResumedActivity(Activity host) {
        // Must be refreshed whenever the foreground activity changes, since host-dependent actions
        // use whatever was stored last.
        mResumedActivityRef = new WeakReference<>(host);
    }

    public void register() {
        // greenrobot EventBus throws if the same subscriber registers twice, hence this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        JsBridge.getInstance().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
        JsBridge.getInstance().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread, by its method-name convention. Each case puts
     * event.data under the parameter key the target bridge method reads. Unknown types are
     * ignored.
     */
    public void onEventMainThread(DeeplinkEvent event) {
        switch (event.type) {
            case "tab":
                openTab(JsonBuilder.newBuilder()
                        .put("tab", event.data)
                        .build(), null);
                break;
            case "feed":
                openFeed(JsonBuilder.newBuilder()
                        .put("feedId", event.data)
                        .build(), null);
                break;
            case "room":
                enterRoom(JsonBuilder.newBuilder()
                        .put("roomId", event.data)
                        .put("where", event.where)
                        .build(), null);
                break;
            case "profile":
                openProfile(JsonBuilder.newBuilder()
                        .put("userId", event.data)
                        .put("where", event.where)
                        .build(), null);
                break;
            case "browser":
                openWebView(JsonBuilder.newBuilder()
                        .put("url", event.data)
                        .put("where", event.where)
                        .build(), null);
                break;
            case "tag":
                openTagDetail(JsonBuilder.newBuilder()
                        .put("tagId", event.data)
                        .put("where", event.where)
                        .build(), null);
                break;
            case "start_activity":
                if (!isHostNull()) {
                    // Here event.data is a JSON string describing the page, not a plain id.
                    startActivity(event.data);
                }
                break;
            case "home_page":
                // Unlike the other cases, a missing host ends the handler without opening
                // anything.
                if (isHostNull()) {
                    return;
                }
                FloatWindowManager.getInstance().minimizeIfNeeded();
                Bundle bundle = new Bundle();
                // MainActivity receives the target tab under key_bar_tab.
                bundle.putString("key_bar_tab", event.data);
                MainActivity.start(getResumedActivity(), bundle);
                break;
            case "family":
                // Data has the form id-inviteCode. 42-XY gives id 42 and invite code XY, and 42
                // alone gives no invite code. Any parts after the second are ignored.
                String[] familyInfo = event.data.split("-");
                // Guards against a split with no parts, such as data made only of dashes.
                if (familyInfo.length <= 0) {
                    return;
                }
                Family family = new Family();
                family.setFamilyId(familyInfo[0]);
                if (familyInfo.length > 1) {
                    family.setInviteCode(familyInfo[1]);
                }
                ARouter.getInstance().build("/family/detail")
                        .withParcelable("mFamily", family)
                        .withBoolean("fromLink", true)
                        .withString("from", "share_link")
                        .navigation();
                break;
        }

    }

    private void startActivity(String data) {
        // JSON parse errors and exceptions thrown while launching are caught and only printed.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String titleTab = jsonObject.optString("titleTab");
            String tab = jsonObject.optString("tab");
            // The data field carries a family id. change_game_room also passes it as its first
            // argument.
            String familyId = jsonObject.optString("data");
            String from = jsonObject.optString("from");
            // page picks the destination. An unknown or missing page does nothing.
            switch (jsonObject.optString("page")) {
                case "task_center":
                    ARouter.getInstance().build("/room/task_center")
                            .withString("launchFrom", "push")
                            .navigation();
                    break;
                case "activity_list":
                    ARouter.getInstance().build("/activities/list").navigation();
                    break;
                case "store":
                    // The three store cases differ only in category. titleTab and tab pick the
                    // main tab and the sub tab.
                    StoreManager.getInstance().getProvider().launchStore(getResumedActivity(), ToolCategory.STORE.setMainTab(titleTab).setSubTab(tab), false, "deeplink");
                    break;
                case "expired_tools":
                    StoreManager.getInstance().getProvider().launchStore(getResumedActivity(), ToolCategory.EXPIRED_TOOLS.setMainTab(titleTab).setSubTab(tab), false, "deeplink");
                    break;
                case "my_tools":
                    StoreManager.getInstance().getProvider().launchStore(getResumedActivity(), ToolCategory.MY_TOOLS.setMainTab(titleTab).setSubTab(tab), false, "deeplink");
                    break;
                case "create_room":
                    CreateChatRoomActivity.start(getResumedActivity());
                    break;
                case "family_create":
                    ARouter.getInstance().build("/family/create").navigation();
                    break;
                case "family_detail":
                    Family family = new Family();
                    family.setFamilyId(familyId);
                    ARouter.getInstance().build("/family/detail")
                            .withParcelable("mFamily", family)
                            .withString("from", "family_ranking")
                            .navigation();
                    break;
                case "family_request_join":
                    ARouter.getInstance().build("/family/request")
                            .withParcelable("mFamily", new Family(familyId))
                            .withString("from", from)
                            .navigation();
                    break;
                case "recharge":
                    RechargeLauncher.launch(from, tab);
                    break;
                case "edit_profile":
                    UserSettingActivity.start(getResumedActivity());
                    break;
                case "feedback":
                    FeedbackActivity.start(getResumedActivity());
                    break;
                case "play_store":
                    LegacyRouter.openPlayStore();
                    break;
                case "change_game_room":
                    // An empty from falls back to deeplink as the source.
                    ChatGameLauncher.resetAndMatch(familyId, TextUtils.isEmpty(from) ? "deeplink" : from);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(StatusInfo message) {
        // Code 1 opens message as a web page. Code 2 routes it as a deep link with where set to
        // banner. Other codes are ignored.
        switch (message.code) {
            case 1:
                JSONObject params = JsonBuilder.newBuilder()
                        .put("url", message.message)
                        .build();
                openWebView(params, null);
                break;
            case 2:
                Bundle bundle = new Bundle();
                bundle.putString("where", "banner");
                mockDeepLinkAction(message.message, bundle);
                break;
        }
    }

    public void onEventMainThread(TitledText message) {
        // title carries the room id and content carries the origin.
        enterRoom(JsonBuilder.newBuilder()
                .put("roomId", message.title)
                .put("where", message.content)
                .build(), null);
    }

    public void onEventMainThread(PushMessage message) {
        switch (message.code) {
            case 0:
                // Re-posted as a room-type DeeplinkEvent with a big_speaker origin, so it is
                // routed through EventBus instead of opening the room here.
                DeeplinkEvent event = new DeeplinkEvent("room", message.message, "big_speaker");
                EventBus.getDefault().post(event);
                break;
            case 1:
                if (!isHostNull()) {
                    // Opens the raw message URL, skipping the decoding and parameter rewriting
                    // that openWebView applies.
                    TGBrowserActivity.start(getResumedActivity(), message.message);
                }
                break;
            case 2:
                mockDeepLinkAction(message.message);
                break;
        }
    }

    public static void logOpenAppFromOutside(@NonNull Intent intent, @NonNull String where) {
        // Intents built by mockDeepLinkAction carry this flag, so only opens from outside the app
        // are tracked.
        if (intent != null && intent.getBooleanExtra(IS_MOCK_LINK, false)) {
            return;
        }
        EventTracker.openAppOutside(where);
    }

    public static void mockDeepLinkAction(String url, Bundle... extras) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(IS_MOCK_LINK, true);
        // Bundles are merged in order, so a later bundle overwrites an earlier one's matching
        // keys.
        if (extras != null && extras.length > 0) {
            for (Bundle tmp : extras) {
                intent.putExtras(tmp);
            }
        }
        // The URL becomes the intent data, which DeepLinkManager handles like an external VIEW
        // intent.
        intent.setData(Uri.parse(url));
        DeepLinkManager.getInstance().handleIntent(intent);
    }
}
