/*
 * Browser activity for web pages and room games. start builds the intent, and a room game's URL
 * replaces the given one. initFragment reads the push item and room game from the intent, opens a
 * game connection when needed and shows a TGBrowserFragment. On destroy it reports how long a
 * selected game was played, drops the game tag and closes the connection. The page can close this
 * screen only by naming the current page's url id, or by naming none.
 */
package com.share.max.mvp.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.jsbridge.JSBrowserActivity;
import com.brivotec.push.domain.PushItem;
import com.share.max.R;

import app.net.ConnectionManager;
import app.net.TagRegistry;
import app.push.queue.ItemQueue;
import app.push.queue.QueueItem;
import e.u.share.target.ShareRegistry;
import jsbridge.JsCallback;
import app.notification.PushNotifier;

import org.json.JSONObject;

@Route(path = "/app/browser")
public class TGBrowserActivity extends JSBrowserActivity {
    public ChatRoomGame roomGame;
    public long enterTimeMillis;

    public static void start(Context context, String url) {
        start(context, url, new LaunchParams());
    }

    public static void start(Context context, String url, LaunchParams launchParams) {
        // A null context ends the call without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TGBrowserActivity.class);
        intent.putExtra("url", url);
        if (launchParams != null) {
            // set activity id
            if (!TextUtils.isEmpty(LaunchParams.getActivityId(launchParams))) {
                intent.putExtra("activity_id", LaunchParams.getActivityId(launchParams));
            }

            // A room game takes over the url extra, so in that case the url argument is not used.
            if (LaunchParams.getRoomGame(launchParams) != null) {
                // set room game info
                intent.putExtra("room_game", LaunchParams.getRoomGame(launchParams));
                // set the custom game url
                intent.putExtra("url", LaunchParams.getRoomGame(launchParams).gameUrl);
            }
        }

        context.startActivity(intent);
    }

    @Override
    public void closeWebView(JSONObject params, JsCallback callback) {
        // With no params, or with a different fragment type, closing is always allowed.
        boolean canBeClose = true;
        if (params != null && fragment instanceof TGBrowserFragment) {
            // A missing url_id reads as -1 and closes the screen. Otherwise it must equal the
            // fragment's id: 123 against 456 is ignored, and the callback is not called.
            int urlId = params.optInt("url_id", -1);
            canBeClose =
                    urlId == -1 || urlId == ((TGBrowserFragment) fragment).getUrlId();
        }

        if (canBeClose) {
            super.closeWebView(params, callback);
        }
    }

    @Override
    public void initFragment() {
        // Order matters here. The push item may rewrite the url extra, and roomGame must be set
        // before connectGameIfNeeded checks its landscape flag.
        handlePushItem();
        initRoomGame();

        String url = getIntent().getStringExtra("url");
        connectGameIfNeeded(url);

        // After recreation the restored fragment is reused and not added again, which would stack
        // a second copy in the container.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.js_fragment_container);
        fragment = restored instanceof TGBrowserFragment ? (TGBrowserFragment) restored : new TGBrowserFragment();
        fragment.setUrl(url);
        if (fragment instanceof TGBrowserFragment) {
            ((TGBrowserFragment) fragment).setActivityId(
                    getIntent().getStringExtra("activity_id"));
        }
        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        if (fragment != restored) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.js_fragment_container, fragment)
                    .commitAllowingStateLoss();
        }

        ItemQueue.getInstance().dispatch(new QueueItem(TGBrowserActivity.class.getName(), 1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareRegistry.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The tag and connection are cleared every time, whether or not connectGameIfNeeded opened
        // them.
        reportGameDuration();
        TagRegistry.getInstance().removeTag("game");
        ConnectionManager.getInstance().close();
    }

    public final void connectGameIfNeeded(String url) {
        boolean needConn = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                // A parse failure is printed and treated as false. For example, a url ending in
                // ?need_conn=true connects, and so does any landscape room game.
                needConn = Uri.parse(url).getBooleanQueryParameter("need_conn", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ((roomGame != null && roomGame.landscape) || needConn) {
            TagRegistry.getInstance().addTag("game");
            ConnectionManager.getInstance().ping();
        }
    }

    public final void handlePushItem() {
        // The push item is handled even when null; only a present item replaces the url extra with
        // its own url.
        PushItem pushItem = getIntent().getParcelableExtra("key_push_item");
        PushNotifier.handlePushItem(pushItem);
        if (pushItem != null) {
            getIntent().putExtra("url", pushItem.url);
        }
    }

    public final void initRoomGame() {
        this.roomGame = getIntent().getParcelableExtra("room_game");
        // Entry time is taken here, so the reported duration covers the whole life of the screen.
        this.enterTimeMillis = System.currentTimeMillis();
    }

    public final void reportGameDuration() {
        long endTime = System.currentTimeMillis();
        ChatRoomGame chatRoomGame = roomGame;
        if (chatRoomGame != null && chatRoomGame.selected) {
            long duration = endTime - this.enterTimeMillis;
            // Only durations of at least 30 seconds count: entering at 1000 ms and leaving at
            // 41000 ms gives 40000 and is sent, while 20000 is not. The enterTimeMillis > 0 check
            // also skips screens where initRoomGame never ran.
            if (this.enterTimeMillis > 0 && duration >= 30 * 1000) {
                QueueItem queueItem = new QueueItem(getClass()
                        .getName(), 0);
                queueItem.startTime = this.enterTimeMillis;
                queueItem.endTime = endTime;
                queueItem.enabled = chatRoomGame.enabled;
                queueItem.message = chatRoomGame.appId;
                ItemQueue.getInstance().dispatch(queueItem);
            }
        }
    }

    /**
     * Builder-style options for start. activityId defaults to empty, so it is left out of the
     * intent unless set.
     */
    public static class LaunchParams {
        public String activityId = "";
        public ChatRoomGame roomGame;

        public LaunchParams() {

        }

        public static String getActivityId(LaunchParams params) {
            return params.activityId;
        }

        public static ChatRoomGame getRoomGame(LaunchParams params) {
            return params.roomGame;
        }

        public LaunchParams setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public LaunchParams setRoomGame(ChatRoomGame roomGame) {
            this.roomGame = roomGame;
            return this;
        }
    }
}
