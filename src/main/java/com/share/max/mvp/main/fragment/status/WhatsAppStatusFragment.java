/*
 * Shows the device's WhatsApp statuses, as found by a StatusScanPresenter, in a recycler list, and
 * lets the user repost one as a new feed through a lazily created PostFeedPresenter. initWidgets
 * builds the list, attaches the scanner with this fragment as its view, starts loading the stored
 * impression names, and then picks between the open-status panel and a background scan. The
 * scanner reports back through onLoadWhatsAppStatus, which fills the adapter or falls back to the
 * no-status panel. setUserVisibleHint clears firstLoad, which refreshStatus needs, and sends any
 * close-tips report held back while hidden. onDestroyView detaches both presenters and drops
 * queued handler work.
 */
package com.share.max.mvp.main.fragment.status;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.XRecyclerView;
import com.brivotec.ui.fragments.BaseFragment;
import com.share.max.R;
import com.share.max.mvp.main.MainActivity;
import com.syvano.Feed;
import com.syvano.FeedCategory;
import com.syvano.domain.GalleryItem;
import com.syvano.post.presenter.PostFeedPresenter;

import app.analytics2.AnalyticsEvents;
import app.config2.NotReadMessageConfig;
import app.config2.StatusConfig;
import app.chat.model.ToggleState;
import app.feed.main.DoubleClickTip;
import app.feed.main.ScrollTracker;
import ui.status.CloseStatusDialog;
import ui.status.StatusLocaleStrings;
import ui.status.StatusScanPresenter;
import app.status.adapter.StatusAdapter;
import app.status.holder.StatusActionHolder;
import app.feed.cache.CacheStore;
import app.core.RecentEntries;
import app.cache.tables.StatusImpressionTable;
import app.userconfig.LanguageManager;
import app.permission.PermissionRequest;
import app.callback.Callback;
import app.permission2.PermissionCallback;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list view for the scanner, the listener for each row's post action, and the view for
 * the post presenter.
 */
public class WhatsAppStatusFragment extends BaseFragment implements StatusListView, StatusActionHolder.PostClickListener, PostFeedPresenter.PostView {

    public XRecyclerView recyclerView;
    public ViewStub emptyStub;
    public View noStatusView;
    public TextView noStatusTips;
    public ProgressBar loadingBar;
    public StatusAdapter adapter;
    public StatusScanPresenter statusManager = new StatusScanPresenter();
    public PostFeedPresenter postPresenter;
    public View openStatusView;
    /**
     * Set once the clickable close tips replace the plain no-status text, so updateWithLang
     * rebuilds the same variant after a language change.
     */
    public boolean closeTipsShown = false;
    public TextView openStatusTips;
    public TextView showStatusTips;
    public TextView openStatusButton;
    public TextView openStatusTipsClose;

    /**
     * Mirrors the last setUserVisibleHint value; onLoadWhatsAppStatus runs the unread notification
     * only while this is false.
     */
    public boolean userVisible;
    /**
     * Stays true until the fragment first becomes visible, and until then refreshStatus does
     * nothing.
     */
    public boolean firstLoad = true;
    /**
     * All of its callbacks and messages are removed in onDestroyView.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    public String lastTab = "";
    /**
     * True when the close-tips exposure could not be logged because the fragment was hidden;
     * setUserVisibleHint tries again when it becomes visible.
     */
    public boolean pendingTabReport = false;
    /**
     * File names already logged as impressions, seeded from statusCache and extended by
     * reportVisibleStatuses, so a name found here is not logged again.
     */
    public List<String> savedFileNames = new ArrayList<>();
    public StatusImpressionTable statusCache = new StatusImpressionTable();

    public ScrollTracker scrollTracker = new ScrollTracker();

    @Override
    public int getContentLayout() {
        return R.layout.fragment_whatsapp_status;
    }

    /**
     * Running sum of vertical scroll deltas; it is only compared with zero and reset to zero by
     * resetScrollToTop.
     */
    public int scrollOffset;
    public LinearLayoutManager layoutManager;

    @Override
    public void initWidgets(@Nullable Bundle savedInstanceState) {
        this.recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        this.recyclerView.setRefreshEnabled(false);
        this.recyclerView.setLoadMoreEnabled(false);

        this.layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new StatusAdapter();
        adapter.setPostClickListener(this);
        recyclerView.setAdapter(adapter);

        emptyStub = (ViewStub) findViewById(R.id.vs_empty);
        recyclerView.I(emptyStub);
        // When scrolling stops, the visible rows are recorded as impressions; while scrolling, the
        // offset is accumulated and the tracker decides between asking the main screen for its top
        // tips and hiding the double-click tip.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleStatuses();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                scrollTracker.onScrolled(recyclerView, dy, new ScrollTracker.ScrollListener() {
                    @Override
                    public void onHide() {
                        // The callback can run after the fragment has lost its activity, so a null
                        // activity ends it, and only a MainActivity receives the top tips request.
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).showTopTipsFor("status");
                        }
                    }

                    @Override
                    public void onShow() {
                        DoubleClickTip.getInstance().hide();
                    }
                });
            }
        });
        // The empty text view exists only after the stub inflates, so its layout is adjusted in
        // this listener.
        emptyStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                applyEmptyViewLayout(inflated.findViewById(R.id.feed_tv_empty));
            }
        });
        this.statusManager.attach(getActivity(), this);

        // Stored impressions are loaded only while the list is empty, and the names arrive through
        // a callback; if it runs later, rows reported before it are checked only against the names
        // gathered so far.
        if (savedFileNames.size() <= 0) {
            statusCache.loadImpressions(new Callback<List<String>>() {
                @Override
                public void onResult(List<String> strings) {
                    savedFileNames.addAll(strings);
                }
            });
        }
        // The panel decision runs last, so the scanner is already attached when scanInBackground
        // or scanAndReport is called.
        showOpenStatusTips();
    }

    /**
     * Detaching both presenters and nulling postPresenter makes a later post click build a fresh
     * one; removing handler callbacks keeps queued work from reaching the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.statusManager.detach();
        if (this.postPresenter != null) {
            this.postPresenter.detach();
            this.postPresenter = null;
        }
        this.uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * When the config check returns false, the open-status panel is inflated once from its stub,
     * its views are kept in fields, and its button asks for the status permission; otherwise a
     * background scan starts and any panel already shown is hidden.
     */
    public final void showOpenStatusTips() {
        if (!StatusConfig.getInstance().shouldShowOpenStatusTips()) {
            if (this.openStatusView == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.vs_open_status);
                this.openStatusView = viewStub.inflate();
                this.openStatusTips = this.openStatusView.findViewById(R.id.tv_open_status_tips);
                this.openStatusTipsClose = this.openStatusView.findViewById(R.id.tv_open_status_tips_close);
                this.openStatusButton = this.openStatusView.findViewById(R.id.btn_open_status);

                // loadingBar is looked up only in this branch, so it stays null when the panel was
                // never inflated, which is why its users check it for null.
                this.loadingBar = (ProgressBar) findViewById(R.id.loading);
            }
            this.openStatusView.setVisibility(View.VISIBLE);
            this.openStatusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tips are marked as shown before the permission request, so the outcome
                    // of the request does not change that.
                    StatusConfig.getInstance().markOpenStatusTipsShown();

                    PermissionRequest.statusRequest().requestPermissions(WhatsAppStatusFragment.this.getActivity(), new PermissionCallback() {
                        @Override
                        public void onRequestResult(boolean success) {
                            // Only a granted permission reloads the cache, but the panel is hidden
                            // and a scan runs with the spinner showing either way;
                            // onLoadWhatsAppStatus hides the spinner again.
                            if (success) {
                                CacheStore.getInstance().reload();
                            }
                            WhatsAppStatusFragment.this.openStatusView.setVisibility(View.GONE);

                            if (WhatsAppStatusFragment.this.loadingBar != null) {
                                WhatsAppStatusFragment.this.loadingBar.setVisibility(View.VISIBLE);
                            }
                            WhatsAppStatusFragment.this.statusManager.scanAndReport();
                        }
                    });
                }
            });
        } else {
            statusManager.scanInBackground();
            if (this.openStatusView != null) {
                this.openStatusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A second call while the panel is visible does nothing, so repeated empty loads neither store
     * a new time nor log the close tips again.
     */
    public final void showNoStatusTips() {
        if (noStatusView != null && noStatusView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (noStatusView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_no_status);
            this.noStatusView = viewStub.inflate();
            this.noStatusTips = this.noStatusView.findViewById(R.id.tv_no_status_tips);
        }
        noStatusView.setVisibility(View.VISIBLE);

        // Once the no-status period is long enough, users who have seen statuses before get the
        // plain tip and others get the clickable close tips; before that the plain tip shows and
        // the current time is stored.
        if (StatusConfig.getInstance().isNoStatusLongEnough()) {
            if (StatusConfig.getInstance().hasShowStatus()) {
                noStatusTips.setText(getString(R.string.whatsapp_no_status_tips));
            } else {
                markPendingTabReport();
                closeTipsShown = true;
                showCloseTips();
            }
        } else {
            noStatusTips.setText(getString(R.string.whatsapp_no_status_tips));
            StatusConfig.getInstance().saveNoStatusTime(System.currentTimeMillis());
        }
    }

    /**
     * The string marks its link with two pipe characters, which are removed while the span covers
     * the text between them. Example: "Tap |here| now" gives startPos 4 and endPos 9, the text
     * becomes "Tap here now", and the span runs from 4 to 8 exclusive, which is "here". Without a
     * pipe the text is shown as is.
     */
    public final void showCloseTips() {
        String text = getString(R.string.whatsapp_no_status_tips_close);
        int startPos = text.indexOf("|");
        int endPos = text.lastIndexOf("|");

        if (startPos != -1 && endPos != -1) {
            text = text.replace("|", "");
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    AnalyticsEvents.logChooseCloseStatus();
                    // The dialog needs a live activity, so the click is ignored once the activity
                    // is gone or finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        (new CloseStatusDialog(getActivity())).show();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getActivity().getResources().getColor(R.color.color_ffa318));
                    ds.setUnderlineText(true);
                }
            };
            ssb.setSpan(clickableSpan, startPos, endPos - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what makes the ClickableSpan answer taps inside the TextView.
            noStatusTips.setMovementMethod(LinkMovementMethod.getInstance());
            noStatusTips.setText(ssb);
        } else {
            noStatusTips.setText(text);
        }
    }

    /**
     * Only FrameLayout parameters are changed: the empty text is centered horizontally and pushed
     * down by 90 dp, converted to pixels for the current display.
     */
    public final void applyEmptyViewLayout(View tvEmpty) {
        if (tvEmpty == null) {
            return;
        }
        if (tvEmpty.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvEmpty.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = DisplayUtils.dpToPx(getContext(), 90.0F);
            tvEmpty.setLayoutParams(params);
        }
    }

    @Override
    public void onLoadWhatsAppStatus(List<Feed> feeds, boolean clear) {
        // Any result, empty or not, ends the spinner shown by the open-status flow.
        if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
            loadingBar.setVisibility(View.GONE);
        }

        // A non-empty batch records that statuses were seen and resets the no-status time; with
        // clear it goes through addAllFirst, otherwise addAll2. An empty batch only redraws, and
        // shows the no-status panel only when the adapter has no rows at all.
        if (CollectionUtils.isNotEmpty(feeds)) {
            if (!userVisible) {
                notifyStatusRead();
            }
            StatusConfig.getInstance().markStatusShown();
            StatusConfig.getInstance().resetNoStatusTime();
            if (clear) {
                adapter.addAllFirst(feeds);
            } else {
                adapter.addAll2(feeds);
            }
        } else {
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() <= 0) {
                showNoStatusTips();
            }
        }
        // The no-status panel is hidden whenever the adapter ends up with rows, whichever branch
        // ran.
        if (noStatusView != null && adapter.getItemCount() > 0) {
            this.noStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Sums the scanner's video and image counts; with any unread item it posts a ToggleState event
     * with true and stores the not-read marker, and with none it posts the same event only while
     * the stored marker differs from "DEFAULT", which setUserVisibleHint writes when the tab is
     * shown.
     */
    public final void notifyStatusRead() {
        int unReadTotalCount = statusManager.videoCount + statusManager.imageCount;
        if (unReadTotalCount > 0) {
            de.greenrobot.event.EventBus.getDefault().post(ToggleState.create(2, true));
            NotReadMessageConfig.getInstance().setStatusNotReadMessage("KEY_IS_NOT_READ");
        } else if (!NotReadMessageConfig.getInstance().getStatusNotReadMessage().equals("DEFAULT")) {
            de.greenrobot.event.EventBus.getDefault().post(ToggleState.create(2, true));
        }
    }

    /**
     * Works in two steps: while the list is scrolled, a call only returns to the top, and a call
     * with the offset already at zero runs refreshStatus.
     */
    public void scrollToTopAndRefresh() {
        if (resetScrollToTop()) {
            return;
        }
        refreshStatus();
    }

    /**
     * Returns true whenever the offset was positive, even if the list was empty or missing and
     * nothing scrolled, because scrollOffset is reset either way.
     */
    public final boolean resetScrollToTop() {
        if (scrollOffset > 0) {
            if (adapter != null && adapter.getItemCount() > 0 && this.recyclerView != null) {
                this.recyclerView.scrollToPosition(0);
            }
            scrollOffset = 0;
            return true;
        }
        return false;
    }

    public void refreshStatus() {
        // Rescans only after the first visible moment, when the config check passes and the
        // fragment is both visible and resumed; in every other case nothing happens.
        if (firstLoad || statusManager == null) {
            return;
        }
        if (StatusConfig.getInstance().shouldShowOpenStatusTips() && getUserVisibleHint() && this.isResumed()) {
            statusManager.scanAndReport();
        }
    }

    @Override
    public void onFailed() {
        Toast.makeText(getContext(), R.string.on_posted_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPosted() {
    }

    @Override
    public void onPostViewClickListener(View v, Feed feed) {
        // The post click is logged before the null check, so it counts even when no feed is
        // attached to the row.
        AnalyticsEvents.logPostStatus();

        if (feed == null) {
            return;
        }

        // The presenter is created on the first post and again after onDestroyView has nulled it.
        if (postPresenter == null) {
            this.postPresenter = new PostFeedPresenter();
            this.postPresenter.attach(getContext(), this);
        }

        String lang = LanguageManager.getInstance().getLanguageCode();
        String categoryId = StatusLocaleStrings.getHashtagId(lang);

        String desc;
        GalleryItem item;

        // GIFs and videos both become video gallery items and images become image items; each kind
        // gets its own localized description, and all share the hashtag category for the current
        // language.
        if (feed.isGif()) {
            desc = StatusLocaleStrings.getGifName(lang);
            item = GalleryItem.ofVideo(feed.fileUrl);
        } else if (feed.isImage()) {
            desc = StatusLocaleStrings.getTitle(lang);
            item = GalleryItem.ofImage(feed.fileUrl);
        } else {
            desc = StatusLocaleStrings.getDescription(lang);
            item = GalleryItem.ofVideo(feed.fileUrl);
        }
        // When isRecentKey returns true for the path, the already-posted toast shows and nothing is
        // sent.
        if (RecentEntries.getInstance().isRecentKey(item.path)) {
            ToastUtils.showLong(getContext(), getContext().getString(R.string.file_has_posted));
            return;
        }
        // A new Feed is built instead of reusing the tapped one, copying only title, file URL and
        // type and turning on sharing and comments.
        Feed newFeed = Feed.create();
        newFeed.title = feed.title;
        newFeed.fileUrl = feed.fileUrl;
        newFeed.type = feed.type;
        newFeed.shareable = true;
        newFeed.commentable = true;
        newFeed.category = new FeedCategory(categoryId, "");

        // The sending toast appears as soon as the post is handed to the presenter; a failure
        // arrives later through onFailed.
        this.postPresenter.postFeed(newFeed, desc, null);
        ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.status_is_sending), Toast.LENGTH_LONG);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dimissLoading() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Becoming visible clears the unread marker, posts a ToggleState event with false, ends
        // firstLoad, lets the scanner resume pending work, and logs a close-tips exposure held
        // back while hidden.
        if (isVisibleToUser) {
            NotReadMessageConfig.getInstance().setStatusNotReadMessage("DEFAULT");
            de.greenrobot.event.EventBus.getDefault().post(ToggleState.create(2, false));
            firstLoad = false;
            statusManager.resumePending();
            if (pendingTabReport) {
                markPendingTabReport();
            }
        }
    }

    public void setLastTab(String tab) {
        this.lastTab = tab;
    }

    @Override
    public String getLastTab() {
        return lastTab;
    }

    /**
     * report visible statuses in recycler view,
     * record their file names as impressions
     */
    public final void reportVisibleStatuses() {
        if (layoutManager == null || adapter == null) {
            return;
        }
        // Starts one row above the first visible row, clamped at zero, and stops before the last
        // visible row. Example: with rows 3 to 7 visible, i runs from 2 to 6. Nothing is reported
        // when end is not greater than start, as when the manager returns -1 for an empty list.
        final int start = Math.max(0, layoutManager.findFirstVisibleItemPosition() - 1);
        final int end = layoutManager.findLastVisibleItemPosition();
        if (end <= start) {
            return;
        }
        for (int i = start; i < end; i++) {
            Feed feed = adapter.getItem(i);
            if (feed != null) {
                // The impression key is the part of fileUrl after the last slash, so "/x/y/a.mp4"
                // gives "a.mp4"; a URL without a slash is used whole.
                String status_file_name = feed.fileUrl.substring(feed.fileUrl.lastIndexOf("/") + 1, feed.fileUrl.length());
                Log.e("", "status_file_name: " + status_file_name);
                // A new name is added to the in-memory list, stored through statusCache and logged
                // with the feed type and row index.
                if (!savedFileNames.contains(status_file_name)) {
                    savedFileNames.add(status_file_name);
                    statusCache.addImpression(status_file_name);
                    AnalyticsEvents.logStatusImpression(feed.type, i, status_file_name);
                }
            }
        }
    }

    /**
     * report close-status tips exposure; if the fragment is not visible, wait until it is
     */
    public final void markPendingTabReport() {
        if (getUserVisibleHint()) {
            AnalyticsEvents.logShowCloseStatus();
            pendingTabReport = false;
        } else {
            pendingTabReport = true;
        }
    }

    /**
     * Reapplies every text that depends on the app language; closeTipsShown decides whether the
     * no-status text is rebuilt as clickable close tips or set to the plain tip.
     */
    public void updateWithLang() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (noStatusTips != null) {
            if (closeTipsShown) {
                showCloseTips();
            } else {
                this.noStatusTips.setText(getString(R.string.whatsapp_no_status_tips));
            }
        }
        if (showStatusTips != null) {
            showStatusTips.setText(R.string.show_status_tips);
        }
        if (openStatusTips != null) {
            openStatusTips.setText(R.string.open_status_tips);
        }
        if (openStatusTipsClose != null) {
            openStatusTipsClose.setText(R.string.open_status_tips_close);
        }
    }
}
