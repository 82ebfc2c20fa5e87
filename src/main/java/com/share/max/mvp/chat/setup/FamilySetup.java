/*
 * Static wiring for the family feature. familyCallback implements FamilyView to share family
 * invites, show a family's chat rooms, react to a low balance and open profiles. Sharing reads the
 * invite data, copies the family icon into the cache on a single background thread, then posts
 * back to the main thread to open the share dialog. The room list adapter and wallet service are
 * single static instances, so every RecyclerView bound through bindRoomList shows the same list,
 * and the latest bind replaces its items.
 */
package com.share.max.mvp.chat.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.domain.Family;
import com.brivotec.share.ShareChatDialogFragment;
import com.brivotec.share.sdk.ui.ShareDialogFragment;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;
import com.share.max.R;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.syvano.TGUser;

import app.core.config.ApiConstants;
import app.userconfig.UserSession;
import app.chat.list.ChatRoomListAdapter;
import app.family2.FamilyView;
import app.ui.ActivityTracker;
import app.callback4.Callback;
import app.chat.json.ChatRoomListParser;
import app.recharge.RechargeLauncher;
import app.chat.repo.WalletService;
import app.chat.analytics.EventTracker;
import app.share.ShareHandler;
import e.u.share.target.ShareData;
import app.share.callback.ShareCallback;
import e.u.ui.ToastUtils;
import apk.channel2.FileUtils;
import app.image.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FamilySetup {

  /**
   * Bound to the main looper, so the share dialog is opened on the UI thread after the background
   * icon copy.
   */
  public static Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * A single worker thread, so icon copies run one at a time in the order they are submitted.
   */
  public static ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * One adapter shared by every room list bound below, not one per screen.
   */
  public static ChatRoomListAdapter adapter = ChatRoomListAdapter.create();
  public static WalletService presenter = new WalletService();

  public static WalletService getPresenter() {
    return presenter;
  }

  public static ChatRoomListAdapter getAdapter() {
    return adapter;
  }

  public static ExecutorService getExecutor() {
    return executor;
  }

  public static Handler getMainHandler() {
    return mainHandler;
  }

  public static void shareFamily(
      FragmentActivity activity, Family family, String content, File icon, String url) {
    showShareDialog(activity, family, content, icon, url);
  }

  /**
   * Builds a text-only share with the link in the "url" extra. The Facebook interceptor uses it in
   * place of the icon share.
   */
  public static ShareData createShareBundle(String content, String url) {
    ShareData bundle = new ShareData(content);
    bundle.getExtras().putString("url", url);
    return bundle;
  }

  public static void showShareDialog(
      FragmentActivity activity, Family family, String content, File icon, String url) {
    ShareHandler.setShareReady(true);
    ShareDialogFragment.Builder builder = new ShareDialogFragment.Builder();
    ShareData bundle = new ShareData(content, icon);
    bundle.getExtras().putParcelable("family", family);
    bundle.getExtras().putBoolean("is_room", false);
    // Facebook gets a text + link share instead of the image share.
    builder.withInterceptor(
        target -> {
          if (target.equals("Facebook")) {
            return createShareBundle(content, url);
          }
          return null;
        });
    builder.withShareResultListener(
        new ShareCallback() {
          @Override
          public void onSuccess(String target) {}

          @Override
          public void onFailure(String target, int errorCode, String message) {}
        });

    builder.show(new ShareChatDialogFragment(), activity.getSupportFragmentManager(), bundle);
  }

  public static FamilyView familyCallback =
      new FamilyView() {
        @Override
        public void showFamilyInfo(final Family family, JSONObject json) {
          final Activity activity = ActivityTracker.getInstance().getTopActivity();
          // The dialog needs a FragmentActivity's fragment manager. An empty invite object or a
          // missing family means nothing is shared.
          if (!(activity instanceof FragmentActivity) || json.length() <= 0 || family == null) {
            return;
          }
          // optString yields empty strings for missing keys. For a family named "Lions" with url
          // "u", the text is the formatted invite line for Lions, a space, then "u".
          String code = json.optString("invite_code");
          String url = json.optString("url");
          String content = url;
          content = String.format(activity.getString(R.string.family_invite_text), family.getName()) + " " + content;
          // The code is stored on the family before sharing, so the family parcelled into the
          // share bundle carries it.
          family.setInviteCode(code);
          // The application context is captured for the background task, so the file work does not
          // hold the activity's context.
          final Context context = activity.getApplicationContext();
          final String shareText = content;
          final String shareUrl = url;
          getExecutor()
              .submit(
                  () -> {
                    // The cache file is named after the family id, for example id 42 gives 42.jpg
                    // in the cache directory. An existing file is reused without asking the image
                    // loader.
                    File file = new File(context.getCacheDir(), family.getFamilyId() + ".jpg");
                    if (!file.exists()) {
                      File icon =
                          ImageLoader.with(context).findCachedFile(family.getIcon());
                      // If the loader has no cached icon, no file is written, and the share still
                      // proceeds with the path of a file that does not exist.
                      if (icon != null && icon.exists()) {
                        FileUtils.copyFile(icon, file);
                      }
                    }
                    getMainHandler()
                        .post(
                            () -> {
                              // The cast relies on the instanceof check made before the task was
                              // submitted.
                              FamilySetup.shareFamily(
                                  (FragmentActivity) activity, family, shareText, file, shareUrl);
                            });
                  });
        }

        @Override
        public void loadMemberCount(Callback<Integer> cb) {
          // Delegates to the shared WalletService's coin balance request, passing the caller's
          // callback through.
          getPresenter().fetchCoinBalance(cb);
        }

        @Override
        public void bindRoomList(
            final LifecycleOwner owner, JSONObject roomListInfo, final RecyclerView recyclerView) {
          // A null view or null data leaves the view and the adapter untouched.
          if (recyclerView == null) {
            return;
          }
          if (roomListInfo == null) {
            return;
          }
          // The layout manager and click listener are installed only while the view has no
          // adapter. Later binds to the same view only replace the items.
          if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(
                new FixedGridLayoutManager(recyclerView.getContext(), 2));
            getAdapter()
                .setOnItemClickListener(
                    (room, position) -> {
                      // The activity is looked up at click time, so no activity reference is held
                      // by the static adapter.
                      Activity activity =
                          ActivityTracker.getInstance().getTopActivity();
                      if (activity == null) {
                        return;
                      }
                      EventTracker.clickChatroom(
                          room.roomId, "family_homepage", room.isBlocked, room.isPlaying);
                      // Passes a snapshot of the adapter's current items, so the room screen can
                      // page through them starting from the tapped position.
                      ChatRoomActivity.enterRoomFromList(
                          activity,
                          new ArrayList<>(getAdapter().getItems()),
                          position,
                          "family_homepage");
                    });
            recyclerView.setAdapter(getAdapter());
          }
          // Clearing first makes each bind replace the list rather than append to it.
          getAdapter().clearAll();
          getAdapter().addItems(ChatRoomListParser.getInstance().parse(roomListInfo));
          // Without a lifecycle owner, nothing detaches the static adapter from this view later.
          if (owner == null) {
            return;
          }
          owner
              .getLifecycle()
              .addObserver(
                  new LifecycleObserver() {
                    // Detaches the view from the static adapter when the owner is destroyed. The
                    // observer then removes itself, so each bind's observer fires once.
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                      if (recyclerView != null) {
                        recyclerView.setAdapter(null);
                      }
                      owner.getLifecycle().removeObserver(this);
                    }
                  });
        }

        @Override
        public void handleInsufficientBalance() {
          // The toast needs a top activity, but the recharge screen is launched with source
          // "create_family" in every case.
          Activity activity = ActivityTracker.getInstance().getTopActivity();
          if (activity != null) {
            ToastUtils.showLong(activity, R.string.insufficient_balance);
          }
          RechargeLauncher.launch("create_family");
        }

        @Override
        public String getTitle() {
          return ApiConstants.FAMILY_TITLE;
        }

        @Override
        public String getSubtitle() {
          return ApiConstants.FAMILY_SUBTITLE;
        }

        @Override
        public void inviteMember(TGUser user, String launchFrom) {
          Activity activity = ActivityTracker.getInstance().getTopActivity();
          // Opens the profile of anyone other than the signed-in user; for the user's own id
          // nothing happens.
          if (activity != null && !UserSession.getInstance().isCurrentUser(user.id)) {
            ProfileActivity.start(activity, user, launchFrom);
          }
        }

        @Override
        public String getFamilyId() {
          return ApiConstants.FAMILY_ID;
        }
      };
}
