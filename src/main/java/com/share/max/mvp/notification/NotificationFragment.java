/*
 * Shows the paged list of user notifications on top of RefreshFragment: NotificationPresenter
 * loads the data, pages arrive in onRefreshData and are appended to NotificationAdapter, and
 * failures arrive in onRefreshFailed; both hide the loading bar and may toast. Pull-to-refresh is
 * off, and paging uses the last item's id as the cursor. A click logs analytics, opens a screen
 * chosen by notification type, and marks an unread item read locally and through the presenter.
 * The presenter is attached in afterOnCreate and detached in onDestroy.
 */
package com.share.max.mvp.notification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.immerse.ImmerseFeedActivity;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.syvano.UserNotification;
import com.syvano.list.RefreshFragment;

import app.error2.RequestError;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.ui.adapter2.ItemAdapter;
import e.u.ui.callback.ItemClickListener;
import app.analytics2.AnalyticsEvents;
import app.notification.NotificationPresenter;
import app.notification.ui.NotificationAdapter;
import app.language.NetworkMonitor;

import java.util.List;

public class NotificationFragment extends RefreshFragment<UserNotification> {
    public NotificationPresenter presenter;
    public NotificationAdapter adapter3;
    public ProgressBar loadingBar;

    public NotificationFragment() {
        // Created in the constructor so it already exists when afterOnCreate attaches it.
        this.presenter = new NotificationPresenter();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.refresh_fragment_loading;
    }

    @Override
    public ItemAdapter createAdapter() {
        // Kept in a field because click handling, load-more and refreshNotifications all work on
        // this same adapter instance.
        adapter3 = new NotificationAdapter();
        adapter3.setOnItemClickListener(new ItemClickListener<UserNotification>() {
            @Override
            public void onClick(UserNotification data, int pos) {
                handleItemClick(data, pos);
            }
        });
        return adapter3;
    }

    @Override
    public void initRecyclerView(View root) {
        super.initRecyclerView(root);
        // Pull-to-refresh is disabled; a full reload goes through refreshNotifications instead.
        recyclerView.setRefreshEnabled(false);
    }

    /**
     * Analytics and navigation run on every click, but once readStatus is 1 the method returns, so
     * repeat clicks neither redraw the row nor call the presenter again. For an unread item the
     * row at pos is redrawn and the presenter is given the item's id and type.
     */
    public final void handleItemClick(UserNotification data, int pos) {
        AnalyticsEvents.logClickNotification(data.type);
        openNotification(this.getActivity(), data);
        if (data.readStatus == 1) return;
        data.readStatus = 1;
        adapter3.notifyItemChanged(pos);
        presenter.fetchNotificationsByKey(data.id, data.type);
    }


    @Override
    public void afterOnCreate() {
        super.afterOnCreate();

        this.presenter.attach(this.getActivity(), this);
        this.presenter.loadSystemNotifications();

        // Looked up after the base class has built rootView; if the layout has no such view it
        // stays null, which hideLoading and refreshNotifications tolerate.
        this.loadingBar = (ProgressBar) this.rootView.findViewById(R.id.refresh_loading);
    }

    /**
     * "sys_inform" opens linkUrl in the in-app browser and "follow" opens the profile of userId
     * with source "notification". Every other type opens a feed, with comments shown for "comment"
     * and "comment_like": a non-empty feedId of video, image or text kind goes to
     * ImmerseFeedActivity, and anything else goes to MainActivity with the feed id (possibly
     * empty) and comment flag as extras.
     */
    public final void openNotification(Context context, UserNotification data) {
        if ("sys_inform".equals(data.type)) {
            TGBrowserActivity.start(context, data.linkUrl);
        } else if ("follow".equals(data.type)) {
            ProfileActivity.start(context, data.userId, "notification");
        } else {
            boolean openComment = "comment".equals(data.type) || "comment_like".equals(data.type);
            if (!TextUtils.isEmpty(data.feedId) && (data.isVideoFeed() || data.isImageFeed() || data.isTextFeed())) {
                ImmerseFeedActivity.start(context, data.feedId, openComment, data.commentId);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                intent.putExtra("main_feed_id", data.feedId);
                intent.putExtra("main_feed_comment", openComment);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.detach();
    }

    @Override
    public void onLoadMore2() {
        super.onLoadMore2();
        // An empty adapter has no cursor, so load-more is ended at once without a request.
        UserNotification item = this.adapter3.getLastItem();
        if (item == null) {
            this.recyclerView.finishLoadMore();
            return;
        }

        this.presenter.loadMoreNotifications(item.id);
    }

    @Override
    public void onRefreshData(List<UserNotification> data, boolean firstPage) {
        super.onRefreshData(data, firstPage);
        hideLoading();
        // Pages are appended; only refreshNotifications clears the adapter, so a reload does not
        // duplicate rows.
        adapter3.addAll2(data);
        Context context = getContext();
        // An empty page toasts "no more contents"; the context check skips the toast when the
        // fragment is detached.
        if (context != null && CollectionUtils.isEmpty(data)) {
            ToastUtils.showShort(context, getString(R.string.no_more_contents));
        }
    }

    @Override
    public void onRefreshFailed(RequestError error) {
        super.onRefreshFailed(error);
        hideLoading();
        NetworkMonitor monitor = ShareMaxApp.getInstance().getServiceManager();
        Context context = getContext();
        if (context != null) {
            // With a network available the failure is reported as a connection failure, otherwise
            // as no network.
            String msg = monitor.isNetworkAvailable() ? getString(R.string.connection_failed)
                    : getString(R.string.no_network);
            ToastUtils.showShort(context, msg);
        }
    }

    public final void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called from NotificationActivity.onNewIntent: shows the spinner, empties the list, then
     * loads the first page again.
     */
    public void refreshNotifications() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        adapter3.clear3();
        presenter.loadSystemNotifications();
    }
}
