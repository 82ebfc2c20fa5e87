/*
 * Shows GIF suggestions in a popup above a text input while the user types. search() debounces
 * input: it cancels the pending SearchTask and posts a new one to the handler with a one-second
 * delay. The task queries GifRepository, and its results are used only if it is still the current
 * task. showResults() then fills a horizontal grid and opens the popup at a y-offset computed from
 * the anchor. A global layout listener on the decor view treats a large gap below the visible
 * frame as the keyboard: it moves the popup while the keyboard is shown and dismisses it when the
 * keyboard hides. attach() builds the popup and registers the listener, and detach() undoes both.
 */
package comment.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.widgets.RelativePopupWindow;
import com.share.max.R;
import com.vanniktech.emoji.EmojiUtils;
import com.vanniktech.emoji.Utils;

import app.error2.RequestError;
import e.u.ui.ActivityUtils;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.callback.ItemClickListener;
import app.analytics2.AnalyticsEvents;
import app.presenter.BasePresenter;
import app.gif.grid.GifGridAdapter;
import app.gif.popup.layout.ThumbnailItemSizer;
import app.core.CacheKey;
import app.config3.GifConfig;
import app.gif.GifRepository;
import app.query.DataQuery;
import app.mvp.view.MvpView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GifSearchPresenter extends BasePresenter<MvpView> {

    /**
     * May be null when no Activity is found for the context; the layout listener then does
     * nothing.
     */
    public Activity activity;
    public RecyclerView recyclerView;
    public View anchorView;
    /**
     * Last window y used to place the popup; updatePosition compares new values against it.
     */
    public int anchorY;
    public GifRepository gifRepository = new GifRepository();
    public Handler handler = new Handler();
    public View popupContentView;
    public RelativePopupWindow popupWindow;
    public GifGridAdapter adapter;
    /**
     * Most recently scheduled task. It is used to cancel the pending search and, in SearchTask, to
     * drop results from older searches.
     */
    public SearchTask searchTask;
    /**
     * Lets the layout listener dismiss the popup only on a shown-to-hidden keyboard change, not on
     * every layout pass.
     */
    public boolean keyboardVisible;
    public ItemClickListener<CacheKey> itemClickListener;

    /**
     * Anchor top in window coordinates minus 80dp. Example: anchor top at 1500 px with density 3
     * gives 1500 - 240 = 1260.
     */
    public final int computeAnchorY(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        return location[1] - DisplayUtils.dpToPx(getContext(), 80.0F);
    }

    public void dismissPopup() {
        if (recyclerView != null) {
            popupWindow.dismiss();
        }

        if (adapter != null) {
            adapter.clear3();
        }

        // Also cancels any pending SearchTask, so closing the popup stops a debounced search that
        // has not run yet.
        handler.removeCallbacksAndMessages(null);
    }

    public void search(View anchorView, String content) {
        this.anchorView = anchorView;
        if (popupWindow != null && popupWindow.isShowing()) {
            // While the popup is open, its position is rechecked later on the UI thread, because
            // the anchor may shift as the input changes.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    updatePosition(GifSearchPresenter.this.anchorView);
                }
            });
        }

        if (this.searchTask != null) {
            handler.removeCallbacks(this.searchTask);
        }

        // Empty input closes the popup, clears the results and cancels pending work.
        if (TextUtils.isEmpty(content)) {
            dismissPopup();
            return;
        }

        content = content.trim();
        // Emoji-only input neither searches nor closes the popup, but the pending task was already
        // cancelled above.
        if (EmojiUtils.isOnlyEmojis(content)) {
            return;
        }

        // The search runs one second after the last input that passed these checks.
        String[] words = content.split(" ");
        // Splitting on single spaces counts empty tokens: "a  b" gives 3 words. The configured
        // duration only has to be positive; the delay is always 1000 ms.
        if (words != null && words.length <= GifConfig.getInstance().getMaxWordsSearchGif() && GifConfig.getInstance().getShowSearchGifDuration() > 0) {
            this.searchTask = new SearchTask(content);
            handler.postDelayed(this.searchTask, 1000L);
        }
    }

    public GifSearchPresenter setItemClickListener(ItemClickListener<CacheKey> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Placed relative to the root view at x 0 and y anchorY; does nothing before attach() has
     * created the window.
     */
    public void showPopup(View anchorView) {
        if (anchorView == null || popupWindow == null) {
            return;
        }

        anchorY = computeAnchorY(anchorView);
        View rootView = anchorView.getRootView();
        popupWindow.showAtLocation(rootView, 0, 0, anchorY);
    }

    public final void showResults(List<CacheKey> cacheKeys) {
        if (recyclerView == null) {
            return;
        }

        // The adapter and its horizontal layout manager are created on the first results and
        // reused after that.
        if (adapter == null) {
            adapter = new GifGridAdapter(new ThumbnailItemSizer(), true);
            adapter.setOnItemClickListener(new ItemClickListener<CacheKey>() {
                @Override
                public void onClick(CacheKey key, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(key, position);
                    }
                    // A picked GIF goes to the external listener, its record is removed from the
                    // repository and its key is posted on EventBus.
                    gifRepository.removeRecord(key);
                    EventBus.getDefault().post(key);
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        // Replaces the old results rather than appending to them.
        adapter.clear3();
        adapter.addAll2(cacheKeys);

        // Only the latest scheduled search delivers results here, so no newer search is pending.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null && !popupWindow.isShowing()) {
            showPopup(anchorView);
        }
    }

    public final void updatePosition(View anchorView) {
        if (anchorView != null && popupWindow != null) {
            int offsetY = computeAnchorY(anchorView);
            // Moves only on shifts of more than 10 px. With anchorY 1260, a new value of 1255 is
            // ignored and 900 moves the popup; -1 keeps the current size.
            if (Math.abs(anchorY - offsetY) > 10) {
                anchorY = offsetY;
                popupWindow.update(0, anchorY, -1, -1);
            }
        }
    }

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (activity == null) {
                return;
            }
            Rect visibleFrame = Utils.windowVisibleDisplayFrame(activity);
            int rootHeight = Utils.getProperHeight(activity);
            // Root height minus the bottom of the visible frame. A gap over 100dp counts as an
            // open keyboard.
            int heightDiff = rootHeight - visibleFrame.bottom;
            if (heightDiff > Utils.dpToPx(activity, 100.0F)) {
                keyboardVisible = true;
                if (popupWindow != null && popupWindow.isShowing()) {
                    updatePosition(anchorView);
                }
            } else if (keyboardVisible) {
                keyboardVisible = false;
                dismissPopup();
            }
        }
    };

    @Override
    public void attach(Context context, MvpView view) {
        super.attach(context, view);

        // attach must run before search; the popup content and its RecyclerView are created only
        // here.
        popupContentView = LayoutInflater.from(getContext()).inflate(R.layout.search_gif_result_layout, null);
        recyclerView = popupContentView.findViewById(R.id.comment_layout);
        popupWindow = new RelativePopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity = ActivityUtils.getActivity(context);
        if (activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void detach() {
        // The listener is removed and the popup closed before references are dropped, and pending
        // searches are cancelled last.
        super.detach();
        if (activity != null) {
            Utils.removeOnGlobalLayoutListener(activity.getWindow().getDecorView(), layoutListener);
            activity = null;
        }

        if (recyclerView != null) {
            dismissPopup();
            recyclerView.clearAnimation();
            recyclerView = null;
        }

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * An inner class, so each run reads the presenter's current searchTask to tell whether it has
     * been superseded.
     */
    public class SearchTask implements Runnable {

        public final String keyword;

        public SearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            AnalyticsEvents.logCommentSearchGif(keyword);
            gifRepository.search2(keyword, null, new DataQuery<List<CacheKey>>() {
                @Override
                public void onComplete(RequestError error, List<CacheKey> data) {
                    // Null or empty results, and results from a superseded task, are ignored and
                    // leave the popup as it is.
                    if (CollectionUtils.isNotEmpty(data) && searchTask == SearchTask.this) {
                        showResults(data);
                    }
                }
            });
        }
    }
}
